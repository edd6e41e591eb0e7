/*
 * Serializable holder for a reply whose r_value is one HouseKeepingListResultValue object, next to
 * the r_msg and r_code strings, with plain getters and setters and a toString.
 */
package com.tellano.yhbang.bean;

import java.io.Serializable;

/**
 * description:家政 服务列表集合返回值
 */
public class HouseKeepingListReslutBeen implements Serializable {

    private String r_msg;// ":"SUCESS",
    /**
     * Because the class is Serializable, HouseKeepingListResultValue must be serializable too, or
     * serializing this bean fails.
     */
    private HouseKeepingListResultValue r_value;
    private String r_code;// ":"0"

    public String getR_msg() {
        return r_msg;
    }

    public void setR_msg(String r_msg) {
        this.r_msg = r_msg;
    }

    public HouseKeepingListResultValue getR_value() {
        return r_value;
    }

    public void setR_value(HouseKeepingListResultValue r_value) {
        this.r_value = r_value;
    }

    public String getR_code() {
        return r_code;
    }

    public void setR_code(String r_code) {
        this.r_code = r_code;
    }

    @Override
    public String toString() {
        // r_value is printed through its own toString, or as "null" when unset.
        return "HouseKeepingListReslutBeen [r_msg=" + r_msg + ", r_value="
                + r_value + ", r_code=" + r_code + "]";
    }


}
