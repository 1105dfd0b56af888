// Stand-in for the QQ Connect SDK (com.tencent.tauth): receiver of a QQ sign-in's outcome.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
