/*
 * Read-only record of one pickup order, Serializable so it can be passed between screens.
 */
package com.quadavik.kangaroo.bean;

import java.io.Serializable;

/**
 * 代取单
 */
public class ProxyOrder implements Serializable {
    /**
     * Unlike the other fields, orderId is public with no getter, so callers read and write it
     * directly.
     */
    public int orderId;
    private String school;
    private String receiver;
    private String phone;
    private String address;
    private String letter;
    private String description;
    private String remarks;
    /**
     * Kept as a plain int code rather than an enum, so a value outside the listed codes is stored
     * unchanged.
     */
    private int state;          //100已提交 101已接单 102已取件 103已完成 104已撤销 105已退单
    private String deliverPhone;
    private String orderTime;
    private String updateTime;

    public String getSchool() { return school; }
    public String getReceiver() { return receiver; }
    public String getPhone() { return phone; }
    public String getAddress() { return address; }
    public String getLetter() { return letter; }
    public String getDescription() { return description; }
    public String getRemarks() { return remarks; }
    public int getState() { return state; }
    public String getDeliverPhone() { return deliverPhone; }
    public String getOrderTime() { return orderTime; }
    public String getUpdateTime() { return updateTime; }
}
