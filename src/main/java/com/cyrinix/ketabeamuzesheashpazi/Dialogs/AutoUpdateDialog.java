/*
 * Shows an update prompt whose texts come from the AutoUpdate held by an Ad. The title, the
 * description and each button label replace the layout's default only when the given value is
 * non-null and not empty. The update button calls Utils.openAppRating and then closes the dialog,
 * and the cancel button only closes it.
 */
package com.cyrinix.ketabeamuzesheashpazi.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrinix.ketabeamuzesheashpazi.Entities.Ad;
import com.cyrinix.ketabeamuzesheashpazi.Entities.AutoUpdate;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class AutoUpdateDialog extends Dialog {


    LinearLayout lCancel_au, lUpdate_au;
    /**
     * Defaults to an empty AutoUpdate so onCreate has an object to read when the dialog is built
     * without an Ad.
     */
    private AutoUpdate autoUpdate = new AutoUpdate();

    public AutoUpdateDialog(@NonNull Context context, Ad _ad) {
        super(context);
        if (_ad != null) autoUpdate = _ad.getAutoUpdate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_force_update_dialog);
        // Back-key cancellation is allowed only when the update is not forced; both buttons call
        // cancel() regardless.
        setCancelable(!autoUpdate.isAuto_update_isForce());

        lCancel_au = findViewById(R.id.lCancel_force_update);
        lUpdate_au = findViewById(R.id.lUpdate_force);

        lCancel_au.setOnClickListener(v -> cancel());
        lUpdate_au.setOnClickListener(v -> {
            // The dialog is closed after this call, so it goes away even when the update is
            // forced.
            Utils.openAppRating(getContext());
            cancel();
        });

        TextView title_au = findViewById(R.id.title_auto_update);
        TextView desc_au = findViewById(R.id.desc_auto_update);
        TextView btn_cancel_au = findViewById(R.id.title_btn_cancel_auto_update);
        TextView btn_ok_au = findViewById(R.id.title_btn_ok_auto_update);

        // Comparing with "" ignoring case is an emptiness check; an empty string keeps the text
        // from the layout.
        if (autoUpdate.getDialog_title() != null && !autoUpdate.getDialog_title().equalsIgnoreCase(""))
            title_au.setText(autoUpdate.getDialog_title());
        if (autoUpdate.getDialog_description() != null && !autoUpdate.getDialog_description().equalsIgnoreCase(""))
            desc_au.setText(autoUpdate.getDialog_description());
        if (autoUpdate.getBotton_ok() != null && !autoUpdate.getBotton_ok().equalsIgnoreCase(""))
            btn_ok_au.setText(autoUpdate.getBotton_ok());
        if (autoUpdate.getButton_cancel() != null && !autoUpdate.getButton_cancel().equalsIgnoreCase(""))
            btn_cancel_au.setText(autoUpdate.getButton_cancel());
    }
}
