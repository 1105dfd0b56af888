/*
 * Adds tapOpenId to the inherited login record; setAdult, setReal and setTokenLogin only forward
 * to the inherited setIs* setters.
 */
package com.soldavio.okjoysdk.user;

import soldavio.loginrecord.UserLoginRecord;

/**
 * The logged-in user: the login record's fields, plus the TapTap open id.
 */
public class SoldaVioUserModel extends UserLoginRecord {
    /**
     * Public as well as behind accessors, so it can be written either way.
     */
    public String tapOpenId;

    public String getTapOpenId() {
        return tapOpenId;
    }

    public void setTapOpenId(String tapOpenId) {
        this.tapOpenId = tapOpenId;
    }

    public void setAdult(boolean isAdult) {
        setIsAdult(isAdult);
    }

    public void setReal(boolean isReal) {
        setIsReal(isReal);
    }

    public void setTokenLogin(boolean isTokenLogin) {
        setIsTokenLogin(isTokenLogin);
    }
}
