/*
 * A list of SurnameGuWenDetail entries plus a domain string and an int total.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameGuWenDetailData {
    public String domain;
    public List<SurnameGuWenDetail> list;
    public int total;
}
