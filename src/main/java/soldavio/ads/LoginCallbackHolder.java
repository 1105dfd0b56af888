package soldavio.ads;

import com.soldavio.okjoysdk.user.SoldaVioUserModel;

/**
 * The callback that every login method reports to; SoldaVioSdkInterfaceImpl.login sets it.
 */
public class LoginCallbackHolder {
    public static LoginCallback<SoldaVioUserModel> loginCallback;
}
