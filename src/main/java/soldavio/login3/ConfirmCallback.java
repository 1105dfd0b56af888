/*
 * After a successful real-name check, proceeds with the manager's flow outside login and payment,
 * or finishes its activity inside them. Either way, the user is then reported to the static
 * listener if one is set.
 */
package soldavio.login3;

import soldavio.login2.LoginInfo;

/**
 * 确定按钮回调任务
 */
public class ConfirmCallback implements RealNameManager.ConfirmAction {
    public final RealNameManager manager;
    public final LoginInfo userInfo;

    public ConfirmCallback(RealNameManager manager, LoginInfo userInfo) {
        this.manager = manager;
        this.userInfo = userInfo;
    }

    @Override
    public void onConfirm() {
        if( (!manager.isLogin) && (!manager.isPay) ) {
            manager.proceed();
        } else {
            manager.activity.finish();
        }

        if( RealNameManager.listener != null ) {
            //成功回调
            RealNameManager.listener.onSuccess(userInfo);
        }
    }
}
