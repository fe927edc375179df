/*
 * Holds one content record as a mutable bean with paired getters and setters. Every field starts
 * at 0 or an empty string, so an instance that no setter has touched returns no nulls. It
 * implements Serializable, and since all its fields are int or String, Java serialization can
 * write it as it stands.
 */
package com.cyrinix.ketabeamuzesheashpazi.Entities;

import java.io.Serializable;

public class Content implements Serializable {

    private int id = 0;

    private int sub_id = 0;

    private String title = "";

    private String content = "";

    /**
     * The favorite value is kept as an int rather than a boolean, and the setter stores any value
     * unchecked.
     */
    private int favorite = 0;

    private String image = "";
    private String cat_image = "";

    /**
     * isLock is also an int flag that is stored and returned exactly as given, with no range
     * check.
     */
    private int isLock = 0;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getFavorite() {
        return favorite;
    }


    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public String getCat_image() {
        return cat_image;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getIsLock() {
        return isLock;
    }
}
