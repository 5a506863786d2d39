package com.pellevel.hongapp.model.surname;

import java.io.Serializable;

/**
 * Serializable friend profile; each time comes in a raw form and a _text display form.
 */
public class SurnameFriendInfo implements Serializable {
    //     ID
    public String id;
    //     账号
    public String username;
    //     手机号码
    public String mobile;
    //     用户名称
    public String turename;
    //     呢称
    public String nickname;
    //     头像
    public String avatar;
    //     加入时间
    public String jointime;
    //     加入时间
    public String jointime_text;
    //     最后登录时间
    public String logintime;
    //    最后登录时间
    public String logintime_text;
    //     上次登录时间
    public String prevtime;
     //上次登录时间
    public String prevtime_text;
}
