package com.cyrinix.ketabeamuzesheashpazi.Interfaces;

/**
 * The one action a dialog or helper hands back to its caller, for example closing the screen.
 */
public interface DialogCallBack {
    /**
     * The method has no arguments and no result. Each caller decides which action it stands for.
     */
    void onGetAction();
}
