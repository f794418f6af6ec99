/*
 * Read-only record of a saved goods item, Serializable so GoodsDetailActivity can receive it as
 * the "favoriteItem" extra and open it by click_url or by num_iid.
 */
package com.quadavik.kangaroo.bean;

import java.io.Serializable;

/**
 * 收藏夹（选品库）中的商品
 */
public class FavoriteItem implements Serializable {
    private long num_iid;
    private String title;
    private String pict_url;
    private String zk_final_price;  //折扣价
    private String click_url;

    public long getNum_iid() { return num_iid; }
    public String getTitle() { return title; }
    public String getPict_url() { return pict_url; }
    public String getZk_final_price() { return zk_final_price; }
    public String getClick_url() { return click_url; }
}
