/*
 * Holds one row of a category layout: either a title, or up to three slots (left, middle, right),
 * each with an int picture value, a text and an int id. The four constructors fill slots from the
 * left, so any slot a constructor skips keeps the Java defaults: 0 for the ints and null for the
 * texts and the title. Every field also has a plain getter and setter, so a row can be changed
 * after it is built.
 */
package com.quadavik.kangaroo.main.shopping.bean;

/**
 * Description :分类对象
 * PackageName : com.quadavik.kangaroo.main.shopping.bean
 */

public class Classification {

    /*
    * title
    * */
    private String title;

    /*
    * 左侧图片
    * */
    private int left_picture;

    /*
    * 左侧⽂文字
    * */
    private String left_text;

    /*
    * 中间图片
    * */
    private int mid_picture;

    /*
    * 中间⽂文字
    * */
    private String mid_text;

    /*
    * 右侧图片
    * */
    private int right_picture;

    /*
    * 右侧⽂文字
    * */
    private String right_text;

    /**
     * 左侧id
     */
    private int left_id;

    /**
     * 中间id
     */
    private int mid_id;


    /**
     * 右侧id
     */
    private int right_id;


    /**
     * Fills all three slots in left, middle, right order, each given as picture, text, id; title
     * stays null.
     */
    public Classification(int left_picture, String left_text, int left_id, int mid_picture, String mid_text, int mid_id, int right_picture, String right_text, int right_id) {
        this.left_picture = left_picture;
        this.left_text = left_text;
        this.left_id = left_id;
        this.mid_picture = mid_picture;
        this.mid_text = mid_text;
        this.mid_id = mid_id;
        this.right_picture = right_picture;
        this.right_text = right_text;
        this.right_id = right_id;
    }

    /**
     * Two-slot row: right_picture and right_id stay 0 and right_text stays null.
     */
    public Classification(int left_picture, String left_text, int left_id, int mid_picture, String mid_text, int mid_id) {
        this.left_picture = left_picture;
        this.left_text = left_text;
        this.left_id = left_id;
        this.mid_picture = mid_picture;
        this.mid_text = mid_text;
        this.mid_id = mid_id;
    }

    /**
     * One-slot row: the middle and right slots keep 0 and null, and title is null.
     */
    public Classification(int left_picture, String left_text, int left_id) {
        this.left_picture = left_picture;
        this.left_text = left_text;
        this.left_id = left_id;
    }

    /**
     * Title-only row: every picture and id is 0 and every text is null until a setter fills them.
     */
    public Classification(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0 when the slot was never set, for example after the title-only constructor.
     */
    public int getLeft_picture() {
        return left_picture;
    }

    public void setLeft_picture(int left_picture) {
        this.left_picture = left_picture;
    }

    public String getLeft_text() {
        return left_text;
    }

    public void setLeft_text(String left_text) {
        this.left_text = left_text;
    }

    public int getMid_picture() {
        return mid_picture;
    }

    public void setMid_picture(int mid_picture) {
        this.mid_picture = mid_picture;
    }

    public String getMid_text() {
        return mid_text;
    }

    public void setMid_text(String mid_text) {
        this.mid_text = mid_text;
    }

    public int getRight_picture() {
        return right_picture;
    }

    public void setRight_picture(int right_picture) {
        this.right_picture = right_picture;
    }

    public String getRight_text() {
        return right_text;
    }

    public void setRight_text(String right_text) {
        this.right_text = right_text;
    }

    public int getLeft_id() {
        return left_id;
    }

    public void setLeft_id(int left_id) {
        this.left_id = left_id;
    }

    public int getMid_id() {
        return mid_id;
    }

    public void setMid_id(int mid_id) {
        this.mid_id = mid_id;
    }

    public int getRight_id() {
        return right_id;
    }

    public void setRight_id(int right_id) {
        this.right_id = right_id;
    }
}
