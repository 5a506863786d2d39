package com.pellevel.hongapp.model.surname;

import java.util.List;

/**
 * Goods detail; images is a single string while imgs_url is a list, and spec holds one entry per
 * variant.
 */
public class SurnameShopDetails {
    /**
     * goods_id : 10005
     * goods_name : 请安导游卡:50元
     * goods_sort : 9
     * category_id : 6307    //二级分类 tag
     * image : upload/files/2018-01-15/WDXCH.png
     * goods_status : 1
     * createtime : 1521123469
     * updatetime : 1548416157
     * sales_initial : 100
     * sales_actual : 0
     * is_delete : 0
     * delivery_id : 0
     * spec_type : 10
     * deduct_stock_type : 20
     * content : 详情
     * images : upload/files/2018-01-15/WDXCH.png      // 右边多图
     * spec : [{"goods_spec_id":"51892","spec_value_id":"19619","spec_value":"标准","goods_no":"ABCD","goods_price":"9.99","goods_weight":"90","goods_height":"90","goods_width":"90","goods_depth":"90"}]
     * imgs_url : // 右边多图
     * content_url : //    外链  1图片2html
     */

    public String goods_id;
    public String goods_name;
    public String goods_sort;
    public String category_id;
    public String image;
    public String goods_status;
    public String createtime;
    public String updatetime;
    public String sales_initial;
    public String sales_actual;
    public String is_delete;
    public String delivery_id;
    public String spec_type;
    public String deduct_stock_type;
    public String content;
    public String images;
    public String content_url;
    /**
     * A list of strings, so the JSON here must be an array.
     */
    public List<String> imgs_url;
    public List<SurnameShopDetailsSpec> spec;
}
