package com.pellevel.hongapp.model.surname;

/**
 * One family record as sent by the server; only is_default and status are ints, while ids, times
 * and location parts stay strings.
 */
public class JiazuHome {

    //     ID
    public String id;
    //     ID
    public String uid;
    //     族谱期次
    public String ranking;
    //     族谱名称
    public String name;
    //     族谱分类：宗谱，族谱，家谱
    public String category;
    //     省
    public String province;
    //     市
    public String city;
    //     区/县
    public String area;
    //     地址
    public String address;
    //     族谱封面
    public String thumbnail_image;
    //     族规族训
    public String precepts;
    //     族中荣耀
    public String privileges;
    //     家族简介
    public String content;
    //     是否上传了族谱
    public int is_default;
    //     家族状态
    public int status;
    //     家族创建者
    public String creater;
    //     添加时间
    public String addtime;
    //     添加时间 中文
    public String addtime_text;
}
