package com.pellevel.hongapp.model.surname;

import java.io.Serializable;

/**
 * Serializable; holds name and content next to the title, link and status fields.
 */
public class SurnameHomeZiBeiZiPai implements Serializable {
// id
    public String id;
//     姓名
    public String name;
//    非必填，介绍
    public String content;
//     缩略图，可用默认图
    public String image;

//     标题
    public String title;

//     描述
    public String description;

//     外链
    public String content_url;
//     非必填，4上架3下架
    public String status_text;
//     添加时间
    public String createtime;
}
