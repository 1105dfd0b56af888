/*
 * Mutable holder of three strings (part, code, config), each read through a getter and replaced
 * through a setter or the public field; no value is checked or defaulted.
 */
package com.soldavio.okjoysdk.ad.model;

import soldavio.net.BaseModel;

public class SoldaVioAdPlacementModel extends BaseModel {

    public String part;
    public String code;
    public String config;

    public String getCode() {
        return code;
    }

    public String getConfig() {
        return config;
    }

    public String getPart() {
        return part;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setPart(String part) {
        this.part = part;
    }
}
