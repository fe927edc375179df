package com.cyrinix.ketabeamuzesheashpazi.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cyrinix.ketabeamuzesheashpazi.Interfaces.DialogCallBack;
import com.cyrinix.ketabeamuzesheashpazi.R;

/**
 * Shown when the ad settings can't be had. It can't be dismissed; its only button closes it and
 * runs the callback, which ends the app.
 */
public class WarningDialog extends Dialog {

    private final DialogCallBack callBack;
    LinearLayout lExit;

    public WarningDialog(@NonNull Activity context, DialogCallBack _callBack) {
        super(context);
        callBack = _callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_warning_dialog);
        // Back and touches outside are ignored, so lExit is the only way out.
        setCancelable(false);

        lExit = findViewById(R.id.lExit_warning);
        lExit.setOnClickListener(v -> {
            // Dismissed before the callback, so the dialog's window is gone by the time the app
            // ends.
            dismiss();
            if (callBack != null)
                callBack.onGetAction();
        });
    }
}
