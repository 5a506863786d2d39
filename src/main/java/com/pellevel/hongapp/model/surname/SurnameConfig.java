/*
 * Holds three URL strings: registration notes, about page and cemetery link.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameConfig {
             //     注册说明
    public String reg_url;
            //     关于我们url
    public String about_url;
//墓地链接
    public String cemetery_url;
}
