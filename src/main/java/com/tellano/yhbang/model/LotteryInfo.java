/*
 * Carries one prize entry for a lottery, pairing its id, name, type and image with a start angle.
 * The image is held both as a URL or picture name and as an already-decoded Android Bitmap. Every
 * field starts null or 0 after the empty constructor and is filled only through setters.
 */
package com.tellano.yhbang.model;

import android.graphics.Bitmap;

/**
 * 抽奖信息的实体类
 */
public class LotteryInfo {

    /**奖项id*/
    private String mLotteryId;
    
    /**奖项名称*/
    private String mLotteryName;
    
    /**图像的地址*/
    private String mLotteryImgUrl;
    
    /**图片的名称*/
    private String picName;
    
    /**要显示的图像*/
    private Bitmap mImgBitmap;
    
    /**奖品类型*/
    private String mLotteryType;
    
    /**
     * The class enforces no unit or range here; the setter stores any float, including negative
     * values.
     */
    private float startAngle;
    
    /**
     * Leaves every field at its default, so callers must set the values they need before reading
     * them.
     */
    public LotteryInfo(){
       
    }
    
    public String getLotteryId() {
        return mLotteryId;
    }

    public void setLotteryId(String mLotteryId) {
        this.mLotteryId = mLotteryId;
    }

    public String getLotteryName() {
        return mLotteryName;
    }

    public void setLotteryName(String mLotteryName) {
        this.mLotteryName = mLotteryName;
    }


    public String getLotteryImgUrl() {
        return mLotteryImgUrl;
    }


    public void setLotteryImgUrl(String mLotteryImgUrl) {
        this.mLotteryImgUrl = mLotteryImgUrl;
    }
    
    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public Bitmap getImgBitmap() {
        return mImgBitmap;
    }

    /**
     * Keeps the given Bitmap reference as is, so this holder and the caller share the same Bitmap
     * object.
     */
    public void setImgBitmap(Bitmap mImgBitmap) {
        this.mImgBitmap = mImgBitmap;
    }


    public String getLotteryType() {
        return mLotteryType;
    }

    public void setLotteryType(String mLotteryType) {
        this.mLotteryType = mLotteryType;
    }

    public float getStartAngle() {
        return startAngle;
    }


    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }


    
}
