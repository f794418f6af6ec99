/*
 * Carries one product for display and purchase: a picture, a title, the current, original and
 * voucher prices, and a buy link, all held as Strings behind plain getters and setters. It
 * implements Serializable so whole objects can go through Java serialization, which needs every
 * field, here all Strings, to be serializable too.
 */
package com.quadavik.kangaroo.main.shopping.bean;

import java.io.Serializable;

/**
 * Description :
 * PackageName : com.quadavik.kangaroo.main.shopping.bean
 */

public class Goods implements Serializable{

    //图片
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    /**
     * 优惠券
     */
    private String voucherPrice;

    /**
     * Kept as text with no parsing or numeric check, so its format is whatever the setter
     * received.
     */
    public String getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(String voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    /**
     * 标题
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * 现价
     */
    private String realPrice;

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * 原价
     */
    private String originPrice;

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * 购买url
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
