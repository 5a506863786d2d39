/*
 * One banner ad with every field a string, so weight must be parsed before any numeric sort and
 * add_time before any time comparison.
 */
package com.pellevel.hongapp.model.surname;

public class SurnameBanner {
    //    ID
    public String id;
             // 广告位id
    public String ad_pid;
             //     广告名称
    public String ad_name;
             //     广告文件
    public String ad_file;
             //     广告链接
    public String ad_url;
             //     排序权重
    public String weight;
             //     添加时间
    public String add_time;
             //     添加时间2
    public String add_time_text;
             //     管理员ID
    public String admin_id;

}
