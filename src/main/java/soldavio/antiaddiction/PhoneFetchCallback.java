/*
 * Completes login after a phone lookup: on either path it calls finishLogin with the same
 * LoginInfo, filling in its phone from the reply only on success.
 */
package soldavio.antiaddiction;

import soldavio.device.UserInfoResponse;
import soldavio.login2.LoginInfo;
import soldavio.request.RequestCallback;
import soldavio.util.SoldaVioSdk;

public class PhoneFetchCallback implements RequestCallback {
    public final LoginInfo loginInfo;
    public final PhoneLoginAction owner;
    public PhoneFetchCallback(PhoneLoginAction owner, LoginInfo loginInfo) {
        this.owner = owner;
        this.loginInfo = loginInfo;
    }

    public void onError(int code, String message) {
        // A failed lookup does not block login; phone keeps whatever value it already had.
        SoldaVioSdk.finishLogin(this.owner.session.starter.activity, this.loginInfo);
    }

    public void onSuccess(Object object) {
        String phone = ((UserInfoResponse)object).data.phone;
        LoginInfo loginInfo = this.loginInfo;
        loginInfo.phone =  phone;
        SoldaVioSdk.finishLogin(this.owner.session.starter.activity, loginInfo);
    }
}
