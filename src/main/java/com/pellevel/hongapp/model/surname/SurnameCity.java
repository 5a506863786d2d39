package com.pellevel.hongapp.model.surname;

/**
 * Leaf area entry; as the sample shows, pid holds the parent city id.
 */
public class SurnameCity {

    /**
     * id : 150124
     * pid : 150100
     * name : 土默特右旗
     * level : 3
     */

    public String id;
    public String pid;
    public String name;
    public String level;
}
