/*
 * Login result in two shapes. The one-argument constructor fills only message, and the
 * four-argument one fills only userId, userName, vsign and time. The other group stays null, so
 * readers must check which group is set.
 */
package com.soldavio.okjoysdk.api.model.response;

public class SoldaVioSdkLoginCallBackModel {
    private String message;
    private String userId;
    private String userName;
    private String vsign;
    private String time;

    public SoldaVioSdkLoginCallBackModel(String message) {
        this.message = message;
    }

    public SoldaVioSdkLoginCallBackModel(String userId, String userName, String vsign, String time) {
        this.userId = userId;
        this.userName = userName;
        this.vsign = vsign;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVsign() {
        return vsign;
    }

    public String getTime() {
        return time;
    }
}
