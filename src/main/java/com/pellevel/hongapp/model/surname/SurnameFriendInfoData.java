/*
 * Wraps a list of SurnameFriendInfo entries under a data field.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameFriendInfoData {
    public List<SurnameFriendInfo> data;
}
