/*
 * Interface that receives the result of a WeChat login: either an AccountLoginResponse, or an
 * error code with a message.
 */
package soldavio.wechat;

import android.widget.TextView;

import soldavio.response.AccountLoginResponse;

public interface LoginCallback {
   void onSuccess(AccountLoginResponse response);

   void onFailure(int errorCode, String errorMsg);

   class ViewHolder {
      public TextView textView;

      public ViewHolder(LoginCallback callback) {}
   }
}
