/*
 * Pairs a merchant's name with an int photo identifier, exposed through plain getters and setters,
 * with toString printing both for logging.
 */
package com.tellano.yhbang.model;

/**
 * 商家实体
 */
public class Merchant {

    /**
     * Held as an int and returned unchanged; the class gives it no further meaning.
     */
    private int photoUrlId;
    private String name;
    
    public Merchant() {}
    
    public Merchant(int photoUrlId,String name) {
        this.photoUrlId = photoUrlId;
        this.name=name;
    }

    public int getPhotoUrlId() {
        return photoUrlId;
    }

    public void setPhotoUrlId(int photoUrlId) {
        this.photoUrlId = photoUrlId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Merchant [photoUrlId=" + photoUrlId + ", name=" + name + "]";
    }
    
    
    
    
}
