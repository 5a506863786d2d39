/*
 * Holds an id, a name and an addtime_text String, with no behaviour of its own.
 */
package com.pellevel.hongapp.model.surname;

public class ZiBeiJiazu {

    public String id;
    public String name;
    public String addtime_text;


}
