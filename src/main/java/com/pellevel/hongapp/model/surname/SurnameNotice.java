package com.pellevel.hongapp.model.surname;

/**
 * weight and status arrive as strings; parse them before ordering.
 */
public class SurnameNotice {

    //     ID
    public String id;
//    标题
    public String title;
//    内容
    public String content;
//    跳转url
    public String content_url;
//    添加时间
    public String addtime;
//    添加时间2
    public String addtime_text;
//    权重
    public String weight;
//    状态
    public String status;


}
