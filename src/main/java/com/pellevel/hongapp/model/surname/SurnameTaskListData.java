/*
 * Wraps a list of SurnameTask under the field data, which is null until assigned.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameTaskListData {
    public List<SurnameTask> data;
}
