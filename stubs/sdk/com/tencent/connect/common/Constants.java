// Stand-in for the QQ Connect SDK (com.tencent.connect): request code and login parameter keys.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_SCOPE = "scope";
    public static final String KEY_RESTORE_LANDSCAPE = "restore_landscape";
}
