// Stand-in for the Myket billing client (not the real one): the result of a billing operation, a
// response code (0 is success) and a message.
package ir.myket.billingclient.util;

public class IabResult {

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }
}
