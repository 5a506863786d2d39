package com.pellevel.hongapp.utils;

import com.pellevel.hongapp.model.surname.SurnameIndex;
import com.pellevel.hongapp.model.surname.SurnameTaskCat;

import java.util.List;

/**
 * Data the tabs load once and the screens they open read again.
 */
public class ContextUtil {
    public static SurnameIndex surnameIndex;
    public static List<SurnameTaskCat> surnameTaskCatList;
}
