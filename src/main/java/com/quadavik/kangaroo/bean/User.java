/*
 * Read-only user profile: the userId and token that the login check looks for, plus phone,
 * nickname, photo and an integer credit balance.
 */
package com.quadavik.kangaroo.bean;

/**
 * 用户信息
 */
public class User {
    private String userId;
    private String phone;
    private String token;
    private String nickname;
    private String photo;
    private int credits;

    public String getUserId() { return userId; }
    public String getPhone() { return phone; }
    public String getToken() { return token; }
    public String getNickname() { return nickname; }
    public String getPhoto() { return photo; }
    public int getCredits() { return credits; }
}
