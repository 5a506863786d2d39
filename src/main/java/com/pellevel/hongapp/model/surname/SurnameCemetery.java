package com.pellevel.hongapp.model.surname;

import java.io.Serializable;

/**
 * Serializable; every field is a string, including the is_die flag.
 */
public class SurnameCemetery implements Serializable {
    //EM ID
    public String id;
    //名字essential
    public String name;
    //是否在世640否320
    public String is_die;
    //头像
    public String avatar;
    //逝世时间1970-01-01
    public String die_time;
    //逝世时间2
    public String die_time_text;

}
