/*
 * One user's participation in a task: ids, receive time, uploaded images and an int
 * receive_status, with the full SurnameTask nested in task.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameMineTaskDetails {
        //    ID		2
    public String id;
//           任务ID		55
    public String task_id;
//           用户ID		149
    public String uid;
//           接受时间戳		1540197454
    public String receive_time;
//           接受完成后上传图
    public  String receive_images;
//           参与状态:1待审核2通过3拒绝		  1
    public  int receive_status;
//           接受时间		     2018-10-22 14:44:14
    public  String receive_time_text;
    //             任务信息
    public SurnameTask task;

}
