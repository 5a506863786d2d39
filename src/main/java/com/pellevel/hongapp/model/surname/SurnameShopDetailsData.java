/*
 * Holds a single SurnameShopDetails under detail, null until set.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameShopDetailsData {
    public SurnameShopDetails detail;

}
