/*
 * One family member record: ids linking to the family and parent, relation and sex codes, dates,
 * rank, bound user and place-of-burial location fields. Fields used for comparison mix types:
 * relation, sex, ranking, userid and is_die are nullable Integers, while level and status are
 * strings.
 */
package com.pellevel.hongapp.model.surname;

import java.io.Serializable;

public class SurnameMemberInfo implements Serializable {
              // ID
    public String id;
             //     族id
    public String fid;
             //     父id
    public String parent_id;
              //    关系：1配偶2子女
    public Integer relation;
              //    领圆
    public String lingyuan_name;
               //   领圆地址
    public String lingyuan_address;
    //          状态
    public String status;
//             备注1180
    public String profile;
//             领圆id
    public String mate_id;
//             名称
    public String name;
//             性别：1男2女
    public Integer sex;
//             出生时间1970-01-01
    public String birthday;
//             逝世时间2018-09-26
    public String die_time;
//             逝世时间2018/09/26
    public String die_time_text;
    //          世代0
    public Integer ranking;
//             等级64
    public String level;
//             绑定用户154
    public Integer userid;
//             绑定用户名称1234
    public String userid_name;

    /**
     * Boxed Integer, so check for null before comparing it with an int.
     */
    public Integer is_die;

    public String uid;

    public String lingyuan_province;
    public String lingyuan_city;
    public String lingyuan_area;
//往生街坊省份
    public String province_name;
//    往生街坊市
    public String city_name;
//    往生街坊地区
    public String area_name;

    public String avatar;
}
