/*
 * A level, its name, a token and two price strings, with an isSelect flag starting false.
 */
package com.pellevel.hongapp.model.million;

public class MillionCanyuResult {
    public Integer level;
    public String level_name;
    public String token;
    public String price;
    public String price2;
    public boolean isSelect=false;
}
