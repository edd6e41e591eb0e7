/*
 * Serializable holder for a reply's r_code and r_msg plus a list of Shopping entries in r_value.
 * It can be built empty and filled through setters, or filled at once through the three-argument
 * constructor.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * description: 餐饮类
 */
public class CanYinTypeResultBean implements Serializable {
    private String r_code;
    private String r_msg;
    private List<Shopping> r_value;

    public CanYinTypeResultBean() {
        super();
    }

    /**
     * Keeps the given list by reference, so later changes to that list show through getR_value.
     */
    public CanYinTypeResultBean(String r_code, String r_msg, List<Shopping> r_value) {
        super();
        this.r_code = r_code;
        this.r_msg = r_msg;
        this.r_value = r_value;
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

    public List<Shopping> getR_value() {
        return r_value;
    }

    public void setR_value(List<Shopping> r_value) {
        this.r_value = r_value;
    }

    @Override
    public String toString() {
        // The list is printed through List.toString, which calls toString on each Shopping entry.
        return "CanYinTypeResultBean [r_code=" + r_code + ", r_msg=" + r_msg
                + ", r_value=" + r_value + "]";
    }


}
