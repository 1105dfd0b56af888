// Stand-in for the TapTap login SDK (com.taptap.sdk): the token a TapTap sign-in hands back.
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;
}
