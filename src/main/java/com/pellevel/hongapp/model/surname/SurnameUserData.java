/*
 * Wraps one SurnameUserInfo; toString embeds that object's own toString, or the text null when
 * userinfo is unset.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameUserData {
    public SurnameUserInfo userinfo;

    @Override
    public String toString() {
        return "SurnameUserData{" +
                "userinfo=" + userinfo +
                '}';
    }
}
