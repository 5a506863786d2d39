/*
 * Holds one type's id, name, token, prices, ratio and end time as Strings; status alone is an int,
 * reading 0 until assigned.
 */
package com.pellevel.hongapp.model.uchat;

public class UchatOrePoolTypeResult {
    public String id;
    public String real_id;
    public String active_token;
    public String end_times;
    public String name;
    public String unlock_ratio;
    public String price;
    public String active_price;
    public String active_price2;
    public int status;
}
