// Stand-in for the TapTap login SDK (com.taptap.sdk): a failed TapTap sign-in.
package com.taptap.sdk;

public class AccountGlobalError {
    private final String message;

    public AccountGlobalError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
