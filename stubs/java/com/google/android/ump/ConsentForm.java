// Stand-in for the UMP consent SDK (not the real one): holds only the listener told when the consent
// form step ends; the stand-in never needs a form.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
