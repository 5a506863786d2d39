/*
 * One news item held entirely as strings, so createtime must be parsed before comparing times.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameHomeNews {

    //     id
    public String id;
    // 标题
    public String title;
    //     描述
    public String description;

    //     缩略图，可用默认图
    public String image;

    //     外链
    public String content_url;

    //     非必填，4上架3下架
    public String status_text;

    //    非必填，添加时间
    public String createtime;

}
