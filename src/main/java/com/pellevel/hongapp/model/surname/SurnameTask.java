/*
 * Describes one task as public fields, nearly all Strings.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameTask {
    public String status;
    /**
     * An int, unlike the String status, so it reads 0 until assigned; receive_status below behaves
     * the same way.
     */
    public int user_task_status;
    /**
     * Each time exists raw and as a separate *_text String, and nothing here keeps a pair in step.
     */
    public String addtime_text;
    public String cat_id;
    public String description;
    public String example_images;
    public String name;
    public String addtime;
    public String id;
    public String content;
    public String user_task_list;
    public String starttime_text;
    public String user_task_count;
    public String task_id;
    public String endtime;
    public String uid;
    public String starttime;
    public String reward;
    public String endtime_text;
    public int receive_status;
    public String thumbnail_image;
    public String receive_time;
}
