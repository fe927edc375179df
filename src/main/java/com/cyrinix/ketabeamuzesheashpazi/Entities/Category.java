package com.cyrinix.ketabeamuzesheashpazi.Entities;

/**
 * One row of the Categories (or enCategories) table; image is the name of a drawable.
 */
public class Category {

    /**
     * An unset row reads as id 0 with an empty name and image, never null.
     */
    private int id = 0;

    private String name = "";

    private String image = "";

    private int count = 0;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
