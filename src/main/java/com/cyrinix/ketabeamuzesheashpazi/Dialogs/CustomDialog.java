package com.cyrinix.ketabeamuzesheashpazi.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Dialog_;
import com.cyrinix.ketabeamuzesheashpazi.Interfaces.DialogCallBack;
import com.cyrinix.ketabeamuzesheashpazi.R;

/**
 * Notice dialog described by the ad settings. Its texts replace the layout's defaults when not
 * empty. Ok opens the notice's link, if it has one, and closes the dialog. A forced notice can't be
 * dismissed with back, and refusing it runs the callback, which closes the screen; refusing an
 * optional one only closes the dialog.
 */
public class CustomDialog extends Dialog {

    private static final String TAG = "CustomDialog";
    private final Activity activity;
    private final Dialog_ dialogInfo;
    private final DialogCallBack callBack;
    LinearLayout lOk, lCancel;

    public CustomDialog(@NonNull Activity context, Dialog_ _dialogInfo, DialogCallBack _callBack) {
        super(context);
        activity = context;
        // A null dialogInfo becomes a fresh Dialog_, so the getters below always have an object to
        // read.
        dialogInfo = _dialogInfo != null ? _dialogInfo : new Dialog_();
        callBack = _callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which otherwise throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_custom_dialog);
        // A forced notice ignores back and touches outside, so only its buttons close it.
        setCancelable(!dialogInfo.isDialog_isForce());

        TextView title = findViewById(R.id.title_custom_dialog);
        TextView desc = findViewById(R.id.desc_custom_dialog);
        TextView btn_ok = findViewById(R.id.title_btn_ok_custom_dialog);
        TextView btn_cancel = findViewById(R.id.title_btn_cancel_custom_dialog);
        lOk = findViewById(R.id.lOk_custom_dialog);
        lCancel = findViewById(R.id.lCancel_custom_dialog);

        if (!TextUtils.isEmpty(dialogInfo.getDialog_title()))
            title.setText(dialogInfo.getDialog_title());
        if (!TextUtils.isEmpty(dialogInfo.getDialog_description()))
            desc.setText(dialogInfo.getDialog_description());
        if (!TextUtils.isEmpty(dialogInfo.getDialog_button_ok()))
            btn_ok.setText(dialogInfo.getDialog_button_ok());
        if (!TextUtils.isEmpty(dialogInfo.getDialog_button_cancel()))
            btn_cancel.setText(dialogInfo.getDialog_button_cancel());

        // Ok never runs the callback, whether the notice is forced or not.
        lOk.setOnClickListener(v -> {
            openLink();
            dismiss();
        });

        lCancel.setOnClickListener(v -> {
            // Refusing an optional notice, or one without a callback, only closes the dialog.
            dismiss();
            if (dialogInfo.isDialog_isForce() && callBack != null)
                callBack.onGetAction();
        });
    }

    /**
     * Views intent_url, with body as the text sent along; nothing happens without a link, and a
     * link no app can open is only logged.
     */
    private void openLink() {
        if (TextUtils.isEmpty(dialogInfo.getIntent_url()))
            return;
        try {
            // Uri.parse accepts any text. A link no app handles fails in startActivity with
            // ActivityNotFoundException, which is caught below.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialogInfo.getIntent_url()));
            if (!TextUtils.isEmpty(dialogInfo.getBody()))
                intent.putExtra(Intent.EXTRA_TEXT, dialogInfo.getBody());
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "openLink: " + e.getMessage());
        }
    }
}
