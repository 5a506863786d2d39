package com.pellevel.hongapp.model.surname;

/**
 * Every field is a string, flag included, so compare it as text, not as a number.
 */
public class SurnameServices {

    /**
     * id : 6
     * name : 特色服务测试
     * type : 1
     * qrcode :
     * type_text : 其它
     * weixinid : 11111
     * flag : / 0,1,2 (上线,暂时下线,永久下线)
     * flag_text : hot
     */

    public String id;
    public String name;
    public String type;
    public String image;
    public String qrcode;
    public String type_text;
    public String weixinid;
    public String flag;
    public String flag_text;

}
