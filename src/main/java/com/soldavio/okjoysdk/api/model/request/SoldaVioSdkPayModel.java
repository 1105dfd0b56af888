/*
 * Payment request passed to SoldaVioSdkInterface.pay, holding order, product, role and server
 * fields plus extraInfo. Every field is a String with no checks, so anything left unset stays
 * null. Implementing Serializable lets the model travel in a Bundle or Intent extra, and since all
 * fields are Strings the whole object serialises.
 */
package com.soldavio.okjoysdk.api.model.request;

import java.io.Serializable;

public class SoldaVioSdkPayModel implements Serializable {
    /**
     * Nothing here checks the order id for format or uniqueness.
     */
    private String orderId;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleName;
    /**
     * The level is text, not a number, for example "30", and no range is enforced.
     */
    private String roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Stored as given; nothing here restricts its content or length.
     */
    private String extraInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
