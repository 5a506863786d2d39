/*
 * Holds a token with its quantity, last_quantity and price, all as Strings.
 */
package com.pellevel.hongapp.model.uchat;

public class UchatAllOTCResult {
    public String token;
    public String last_quantity;
    public String quantity;
    public String price;
}
