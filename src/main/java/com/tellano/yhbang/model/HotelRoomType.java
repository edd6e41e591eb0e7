/*
 * Holds one hotel room type as a plain mutable value: a name, two free-text info strings and a
 * float price. The fields are filled either through the four-argument constructor or the setters
 * and read back through matching getters, and toString renders every field for logging.
 */
package com.tellano.yhbang.model;

/**
 * 酒店房型实体
 */
public class HotelRoomType {

    private String name;
    private String netInfo;
    private String otherInfo;
    /**
     * Stored as a float, so a price such as 0.1 is kept only approximately; no currency or range
     * is enforced.
     */
    private float price;
    
    public HotelRoomType() {}
    
   
    public HotelRoomType(String name, String netInfo, String otherInfo, float price) {
        this.name = name;
        this.netInfo = netInfo;
        this.otherInfo = otherInfo;
        this.price = price;
    }

    
    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public String getNetInfo() {
        return netInfo;
    }


    public void setNetInfo(String netInfo) {
        this.netInfo = netInfo;
    }


    public String getOtherInfo() {
        return otherInfo;
    }


    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }


    public float getPrice() {
        return price;
    }


    public void setPrice(float price) {
        this.price = price;
    }


    @Override
    public String toString() {
        return "HotelRoomType [name=" + name + ", netInfo=" + netInfo + ", otherInfo=" + otherInfo + ", price="
                + price + "]";
    }
    
    
}
