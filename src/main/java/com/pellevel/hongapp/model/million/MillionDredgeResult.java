/*
 * One record whose amounts, ratio and times are strings, so callers parse them before arithmetic;
 * types, level and status are nullable Integers.
 */
package com.pellevel.hongapp.model.million;

public class MillionDredgeResult {
    public String token;
    public Integer types;
    public Integer level;
    public String level_name;
    public String price;
    public String quantity;
    public Integer status;
    public String end_time;
    public String return_ratio;
    public String add_time;
}
