/*
 * Details of one deceased person: identity and dates as strings, several background and tab image
 * paths, share text and link, and a nullable Integer music setting.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameDieInfo {
     public String cemetery_pic       ;
//            EM
    public String id       ;
//            名字
    public String name       ;
//             头像
    public String avatar       ;
//             出生时间
    public String birthday     ;
//             出生年0无1有
    public String birthday_year;
//             性别
    public String sex;
//            逝世时间
    public String die_time           ;
//            逝世时间2
    public String die_time_text      ;
//             逝世时间默认背景(图片)
    public String share_bg          ;
//            供奉背景(图片)
    public String bg_pic            ;
//             供奉tab展示图
    public String cemetery_tribute_pic;
//              出生tab展示图
    public String cemetery_birthday_pic;

    /**
     * Boxed Integer, so it stays null when absent; unboxing it directly would throw a
     * NullPointerException.
     */
    public Integer music;
    //     默认分享
    public String share_title;

    public String share_description;

    public String share_go_url;

}
