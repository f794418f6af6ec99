/*
 * Read-only record of one discounted goods item, Serializable so it can travel in an intent or
 * bundle. The three prices are separate doubles kept as given; none of price, orgPrice or
 * quanPrice is computed from the others here.
 */
package com.quadavik.kangaroo.bean;

import java.io.Serializable;

/**
 * 商品（带优惠券）
 */
public class PortItem implements Serializable {
    private long goodsId;
    private String title;
    private String introduce;
    private String pic;
    private double price;       //券后价
    private double orgPrice;    //原价
    private double quanPrice;   //优惠券面额
    private int salesNum;
    private double dsr;
    private String aliClick;
    private String quanLink;

    public long getGoodsId() { return goodsId; }
    public String getTitle() { return title; }
    public String getIntroduce() { return introduce; }
    public String getPic() { return pic; }
    public double getPrice() { return price; }
    public double getOrgPrice() { return orgPrice; }
    public double getQuanPrice() { return quanPrice; }
    public int getSalesNum() { return salesNum; }
    public double getDsr() { return dsr; }
    public String getAliClick() { return aliClick; }
    public String getQuanLink() { return quanLink; }
}
