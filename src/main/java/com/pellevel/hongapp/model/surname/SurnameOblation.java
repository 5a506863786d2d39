package com.pellevel.hongapp.model.surname;

import java.io.Serializable;

/**
 * Serializable offering item; price, status and both times are strings, so parse them before use.
 */
public class SurnameOblation implements Serializable {
    //     ID		approve
    public String id;
    //     名称		别名
    public String name;
    //    价格(默认)		cn:0.0xxo:0.0
    public String price;
    //     投食物图片		意见反馈
    public String image;
    //     状态(1显示 2隐藏)		2
    public String status;
    //     单位
    public String unit;
    //   添加时间		1427776268
    public String createtime;
    // 修改时间		1456497363
    public String updatetime;
}
