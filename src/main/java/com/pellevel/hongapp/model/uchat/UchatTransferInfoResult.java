/*
 * Holds transferIn and transferOut totals and a list of entries; its UserListIncome differs from
 * UchatProfitResult's, carrying description and an int transferType.
 */
package com.pellevel.hongapp.model.uchat;

import java.util.List;

public class UchatTransferInfoResult {
    public String transferIn;
    public String transferOut;
    public List<UserListIncome> list;

    public class UserListIncome {
        public String add_time;
        public String quantity;
        public String description;
        public int transferType;
    }
}
