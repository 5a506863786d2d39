/*
 * Groups a Mechine, an Unlock and power figures as Strings; level is an Integer, so it is null
 * rather than 0 when unset.
 */
package com.pellevel.hongapp.model.uchat;

public class UchatOrePoolHomeResult {
    public Mechine mechine;
    public String team_power;
    public String share_power;
    public String my_power;
    public String estimate_power;
    public Unlock unlock;
    public String real_id;
    public String ore;
    public Integer level;

    /**
     * Non-static inner class: an instance needs an enclosing object, e.g. outer.new Mechine();
     * state reads 0 until set.
     */
    public class Mechine {
        public String id;
        public String name;
        public String unlock_ratio;
        public String active_token;
        public String price;
        public String active_price;
        public String active_price2;
        public String total_quantity;
        public String end_times;
        public int state;
    }

    /**
     * Also non-static; quantity is a double, so decimal amounts may not be exact.
     */
    public class Unlock {
        public int id;
        public double quantity;
    }

}
