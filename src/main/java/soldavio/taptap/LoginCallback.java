/*
 * Reports a login's outcome: the account response, or an error code with message.
 */
package soldavio.taptap;

import soldavio.response.AccountLoginResponse;

public interface LoginCallback {
    void onSuccess(AccountLoginResponse loginResult);

    void onFailure(int error_code, String error_msg);
}
