package com.cyrinix.ketabeamuzesheashpazi.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.NonNull;

import com.cyrinix.ketabeamuzesheashpazi.R;

/**
 * A "please wait" dialog with a spinner; it can't be dismissed by the user.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_progress_dialog);
        // Back and outside touches don't close it, so the caller must dismiss it.
        setCancelable(false);
    }
}
