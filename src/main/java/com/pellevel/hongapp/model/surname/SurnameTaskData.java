/*
 * Groups a domain String with lists of tasks and task categories; either list stays null until
 * assigned.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameTaskData {
    public String domain;
    public List<SurnameTask> task_list;
    public List<SurnameTaskCat> cat_list;
}
