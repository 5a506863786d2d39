/*
 * Three string fields, id, name and addtime_text, each null until set.
 */
package com.pellevel.hongapp.model.surname;

public class CreateF {
    public String id;
    public String name;
    public String addtime_text;
}
