/*
 * One log row: a nullable Integer level, with name, price, token, quantity and time as strings.
 */
package com.pellevel.hongapp.model.million;

public class MillionDredgeLogResult {
    public Integer level;
    public String level_name;
    public String price;
    public String token;
    public String quantity;
    public String add_time;

}
