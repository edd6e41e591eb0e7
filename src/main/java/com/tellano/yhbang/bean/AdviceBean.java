/*
 * Serializable holder for a reply's r_code and r_msg strings, with plain getters and setters and a
 * toString that prints both.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

public class AdviceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String r_code;
    private String r_msg;

    public String getR_code() {
        return r_code;
    }

    public void setR_code(String r_code) {
        this.r_code = r_code;
    }

    public String getR_msg() {
        return r_msg;
    }

    @Override
    public String toString() {
        return "AdviceBean [r_code=" + r_code + ", r_msg=" + r_msg + "]";
    }

    public void setR_msg(String r_msg) {
        this.r_msg = r_msg;
    }

}
