/*
 * Holds power totals, a daily amount, contact fields and a mechine String; level is an Integer,
 * null when unset.
 */
package com.pellevel.hongapp.model.uchat;

public class UchatPowerResult {
    public String id;
    public String up_time;
    public String total;
    public String day_amount;
    public String mechine;
    public Integer level;
    public String mobile;
    public String email;

}
