/*
 * Wraps a list of SurnameShop items under listdata.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameShopData {
    public List<SurnameShop> listdata;
}
