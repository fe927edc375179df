package com.cyrinix.ketabeamuzesheashpazi.Entities;

/**
 * Auto-update part of the remote ad settings. type "" or "0" turns it off, "1" asks for the Play
 * in-app update, and any other value compares last_version with the installed version code. The
 * texts replace the update dialog's defaults when they are not empty.
 */
public class AutoUpdate {

    private String type;
    private String last_version;
    private String dialog_title;
    private String dialog_description;
    /**
     * botton_ok is spelled as it stands. Its setter and getter follow that spelling, so callers
     * must use the same name.
     */
    private String botton_ok;
    private String button_cancel;
    private boolean auto_update_isForce;

    /**
     * type picks the update path. The dialog texts below matter only when an update dialog is
     * shown.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The version code to compare against. It goes unused when type is "1" or when updates are
     * off.
     */
    public String getLast_version() {
        return last_version;
    }

    public void setLast_version(String last_version) {
        this.last_version = last_version;
    }

    public String getDialog_title() {
        return dialog_title;
    }

    public void setDialog_title(String dialog_title) {
        this.dialog_title = dialog_title;
    }

    public String getDialog_description() {
        return dialog_description;
    }

    public void setDialog_description(String dialog_description) {
        this.dialog_description = dialog_description;
    }

    public String getBotton_ok() {
        return botton_ok;
    }

    public void setBotton_ok(String botton_ok) {
        this.botton_ok = botton_ok;
    }

    public String getButton_cancel() {
        return button_cancel;
    }

    public void setButton_cancel(String button_cancel) {
        this.button_cancel = button_cancel;
    }

    public boolean isAuto_update_isForce() {
        return auto_update_isForce;
    }

    public void setAuto_update_isForce(boolean auto_update_isForce) {
        this.auto_update_isForce = auto_update_isForce;
    }
}
