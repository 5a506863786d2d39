/*
 * One fee entry of token, quantity and update time, all held as strings.
 */
package com.pellevel.hongapp.model.million;

public class MillionFeeLogResult {
    public String token;
    public String quantity;
    public String up_time;
}
