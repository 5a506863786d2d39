/*
 * One offering summary: creator nickname, item name, image and quantity, all strings.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameOblationGist {
    //     创建者昵称
    public String nickname;
    //    贡品名称
    public String name;
    //     贡品图片
    public String image;
    //    数量
    public String quantity;
}
