/*
 * One message entry: add time, content and poster nickname, all strings.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameMessageLiuYan {
    //     添加时间    2018-09-26
    public String add_time;
    //     内容		dqy
    public String content;
    //     昵称
    public String nickname;
}
