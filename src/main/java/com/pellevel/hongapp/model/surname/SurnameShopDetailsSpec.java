/*
 * Holds one goods specification; every field, prices and stock counts included, is a String that
 * must be parsed before any arithmetic.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameShopDetailsSpec {
    public String goods_spec_id;
    public String goods_weight;
    public String goods_price;
    public String line_price;
    public String stock_num;
    public String goods_sales;
    public String spec_sku_id;
    public String goods_no;
    public String goods_id;
    public String spec_image;
}
