/*
 * Read-only record of one credits change: its reason, time and signed amount, exposed only through
 * getters.
 */
package com.quadavik.kangaroo.bean;

/**
 * 积分变动记录
 */
public class CreditsHistory {
    private String type;    //变动原因
    private String time;
    private int change;     //正数为获得，负数为消耗

    public String getType() { return type; }
    public String getTime() { return time; }
    public int getChange() { return change; }
}
