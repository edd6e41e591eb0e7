/*
 * Serializable holder for a reply's r_code and r_msg strings plus an AppraiseResultValue in
 * r_value.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class AppraiseResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String r_code;
    private String r_msg;
    private AppraiseResultValue r_value;

    public AppraiseResultValue getR_value() {
        return r_value;
    }

    public void setR_value(AppraiseResultValue r_value) {
        this.r_value = r_value;
    }

    /**
     * Static accessor that returns the fixed serialVersionUID of 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getR_code() {
        return r_code;
    }

    public void setR_code(String r_code) {
        this.r_code = r_code;
    }

    public String getR_msg() {
        return r_msg;
    }

    public void setR_msg(String r_msg) {
        this.r_msg = r_msg;
    }

    @Override
    public String toString() {
        // r_value is printed through its own toString, or as "null" when unset.
        return "AppraiseResultBean [r_code=" + r_code + ", r_msg=" + r_msg
                + ", r_value=" + r_value + "]";
    }

}
