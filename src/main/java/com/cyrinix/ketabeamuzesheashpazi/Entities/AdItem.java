package com.cyrinix.ketabeamuzesheashpazi.Entities;

/**
 * One image ad of the remote ad settings: the image to show, the link opened on a click
 * (limited to packageNameToExist when that is not empty), and the view and click report URLs.
 */
public class AdItem {

    private String id;
    private String title;
    private String subtitle;
    /**
     * An int, so a period the settings leave out reads as 0.
     */
    private int period;
    private String action;
    private String action_type;
    private String image;
    private String view;
    private String click;
    private String packageNameToExist;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * The link opened on a click. Like every field here, it is null when the settings leave it
     * out.
     */
    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getPackageNameToExist() {
        return packageNameToExist;
    }

    public void setPackageNameToExist(String packageNameToExist) {
        this.packageNameToExist = packageNameToExist;
    }
}
