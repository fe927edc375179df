// Stand-in for the UMP consent SDK (not the real one): a consent error with a code and a message.
// The stand-in never fails, so only a test's own code makes one.
package com.google.android.ump;

public class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
