package com.pellevel.hongapp.model.surname;

/**
 * Prices and sales counts are strings; parse them before comparing or summing.
 */
public class SurnameShop {

    //     ID
    public String id;
    //    商品ID
    public String goods_id;
    //    商品名称
    public String goods_name;
    //    商品图片
    public String image;
    //    销售价
    public String goods_min_price;
    //    销售最高价
    public String goods_max_price;
    //    销量
    public String goods_sales;
    //    实际销量
    public String sales_actual;
}
