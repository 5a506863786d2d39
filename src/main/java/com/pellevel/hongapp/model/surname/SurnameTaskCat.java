/*
 * Describes one task category; each value, including flag and type with their *_text forms, is a
 * String.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameTaskCat {
    public String id;
    public String flag;
    public String flag_text;
    public String type;
    public String image;
    public String name;
    public String type_text;
}
