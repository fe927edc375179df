/*
 * Holds one font choice as a display name, an English name and the regular and bold font file
 * names, all filled through setters and read back through getters.
 */
package com.cyrinix.ketabeamuzesheashpazi.Entities;

/**
 * One entry of assets/FontsName.json; regularName and boldName are file names under
 * assets/fonts.
 */
public class Font {

    /**
     * id can be set but has no getter in this class.
     */
    private int id;
    private String name;
    private String en_name;
    private String regularName;
    private String boldName;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getRegularName() {
        return regularName;
    }

    public void setRegularName(String regularName) {
        this.regularName = regularName;
    }

    public String getBoldName() {
        return boldName;
    }

    public void setBoldName(String boldName) {
        this.boldName = boldName;
    }
}
