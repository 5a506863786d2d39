/*
 * Holds today's and total income Strings plus a list of UserListIncome entries, each a time,
 * quantity and relation_type.
 */
package com.pellevel.hongapp.model.uchat;

import java.util.List;

public class UchatProfitResult {
    public String today_income;
    public String total_income;
    public List<UserListIncome> list;

    public class UserListIncome {
        public String add_time;
        public String quantity;
        public String relation_type;
    }
}
