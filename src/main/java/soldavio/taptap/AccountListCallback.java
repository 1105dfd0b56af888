/*
 * Handles a fetched list of TapLoginManager entries. On success it passes the list to
 * LoginCallback.saveAccounts, then calls logout2 on each entry and logs its getInstance result. On
 * failure it only logs the message.
 */
package soldavio.taptap;

import java.util.ArrayList;

import soldavio.role.Callback2;
import soldavio.util.Logger;

public final class AccountListCallback implements Callback2<ArrayList<TapLoginManager>> {
    @Override
    public void onSuccess(ArrayList<TapLoginManager> instance) {
        LoginCallback.saveAccounts(instance);

        for (int i = 0; i < instance.size(); i++) {
            TapLoginManager currentInstance = instance.get(i);

            currentInstance.logout2();

            Logger.info(currentInstance.getInstance());
        }
    }

    @Override
    public void onFail(int subCode, String message) {
        Logger.error("提示信息接口失败：" + message);
    }
}
