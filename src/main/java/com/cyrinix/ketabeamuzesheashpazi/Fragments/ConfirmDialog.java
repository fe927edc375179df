/*
 * Shows a title-less confirm dialog with cancel and submit areas. Submitting closes the dialog and
 * then hands the position from the constructor to the listener.
 */
package com.cyrinix.ketabeamuzesheashpazi.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cyrinix.ketabeamuzesheashpazi.R;

public class ConfirmDialog extends Dialog {

    public interface onClickConfirm {
        void OnClickSubmit(int position);
    }

    private final onClickConfirm mListener;
    /**
     * _pos is static, so every instance shares it. Building a second dialog before the first is
     * submitted overwrites the position that the first one reports.
     */
    private static int _pos;



    public ConfirmDialog(Context _context, onClickConfirm listener, int pos) {
        super(_context);
        mListener = listener;
        _pos = pos;
    }

    LinearLayout lCancel, lSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_dialog_layout);

        // initial views
        lCancel = findViewById(R.id.lCancel_confirm_dialog);
        lSubmit = findViewById(R.id.lSubmit_confirm_dialog);



        // event clicks
        lCancel.setOnClickListener((View v) -> {
            cancel();
        });

        // cancel() runs before the callback, so the listener sees the dialog already closed. With
        // a null listener, submit only closes the dialog.
        lSubmit.setOnClickListener((View v) -> {
            cancel();
            if (mListener != null) {
                mListener.OnClickSubmit(_pos);
            }
        });
    }




}
