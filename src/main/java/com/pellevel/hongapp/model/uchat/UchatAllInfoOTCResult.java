/*
 * Holds one record's token, quantities, fee, price, amount, time and status, every one a String,
 * so comparisons or sums need parsing first.
 */
package com.pellevel.hongapp.model.uchat;

public class UchatAllInfoOTCResult {
    public String token;
    public String last_quantity;
    public String quantity;
    public String amount;
    public String id;
    public String add_time;
    public String fee_quantity;
    public String price;
    public String status;


}
