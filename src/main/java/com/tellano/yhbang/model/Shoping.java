/*
 * Describes one product for a listing: an int image reference, brand, title, price and sold count.
 * These are set either all at once through the five-argument constructor or one by one through
 * setters, and toString prints them in full.
 */
package com.tellano.yhbang.model;

/**
 * 商品的实体
 */
public class Shoping {

    //图片的src
   private int photoSrc;
   //品牌
   private String brand;
   //标题
   private String name;
   //价格
   private String price;
   //销售量
   private int soldnumber;
   
   public int getPhotoSrc() {
        return photoSrc;
    }

    public void setPhotoSrc(int photoSrc) {
        this.photoSrc = photoSrc;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the price as the same String it was given; nothing here parses or validates it, so
     * any arithmetic must convert it first.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSoldnumber() {
        return soldnumber;
    }

    public void setSoldnumber(int soldnumber) {
        this.soldnumber = soldnumber;
    }

/**
 * Leaves the sold count at 0 and every reference field null until setters run.
 */
public Shoping () {}
   
    public Shoping(int photoSrc, String brand, String name, String price, int soldnumber) {
        this.photoSrc = photoSrc;
        this.brand = brand;
        this.name = name;
        this.price = price;
        this.soldnumber = soldnumber;
    }
   
    @Override
    public String toString() {
        return "Shoping [photoSrc=" + photoSrc + ", brand=" + brand + ", name=" + name + ", price=" + price
                + ", soldnumber=" + soldnumber + "]";
    }
    
}
