/*
 * Read-only pair of a school's name and its pickup notice text.
 */
package com.quadavik.kangaroo.bean;

/**
 * 学校代取点信息
 */
public class School {
    private String name;
    private String notice;  //代取说明

    public String getName() { return name; }
    public String getNotice() { return notice; }
}
