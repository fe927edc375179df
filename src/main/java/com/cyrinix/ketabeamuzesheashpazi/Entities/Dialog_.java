package com.cyrinix.ketabeamuzesheashpazi.Entities;

/**
 * Notice dialog part of the remote ad settings, shown by CustomDialog. type "" or "0" turns it
 * off; intent_url is the link the ok button opens and body the text sent along with it;
 * dialog_skip_count 0 shows it every time, n on every nth check; a forced dialog can't be
 * dismissed and refusing it closes the screen.
 */
public class Dialog_ {

    /**
     * Settings keys are short and Utils.parse_ad_json maps them to these names, e.g. dlfc to
     * dialog_isForce and dlsc to dialog_skip_count. Only dllast keeps its name.
     */
    private boolean dialog_isForce;
    /**
     * There are no defaults here. Strings absent from the settings stay null and booleans false.
     * The skip count stays 0, which shows the dialog on every check.
     */
    private String type;
    private String dialog_title;
    private String dialog_description;
    private String intent_url;
    private String body;
    private String dialog_button_ok;
    private String dialog_button_cancel;
    private int dialog_skip_count;
    private boolean dllast;

    public boolean isDialog_isForce() {
        return dialog_isForce;
    }

    public void setDialog_isForce(boolean dialog_isForce) {
        this.dialog_isForce = dialog_isForce;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getIntent_url() {
        return intent_url;
    }

    public void setIntent_url(String intent_url) {
        this.intent_url = intent_url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDialog_button_ok() {
        return dialog_button_ok;
    }

    public void setDialog_button_ok(String dialog_button_ok) {
        this.dialog_button_ok = dialog_button_ok;
    }

    public String getDialog_button_cancel() {
        return dialog_button_cancel;
    }

    public void setDialog_button_cancel(String dialog_button_cancel) {
        this.dialog_button_cancel = dialog_button_cancel;
    }

    public int getDialog_skip_count() {
        return dialog_skip_count;
    }

    public void setDialog_skip_count(int dialog_skip_count) {
        this.dialog_skip_count = dialog_skip_count;
    }

    /**
     * True when the dialog should also show to users who already have the last version.
     */
    public boolean isDllast() {
        return dllast;
    }

    public void setDllast(boolean dllast) {
        this.dllast = dllast;
    }
}
