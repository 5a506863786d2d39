package com.pellevel.hongapp.model.surname;

import java.util.List;

/**
 * Memorial page payload: the person's details plus offering, message, gist and tribute lists.
 */
public class SurnameDieDataInfo {

    /**
     * birthday_year : 0
     * id : 149
     * sex : 0
     * name : asdadad
     * share_title : dqy
     * birthday : 1970-01-01
     * share_description : dddddddddd
     * die_time_text : 2018/09/26
     * die_time : 2018-09-26
     */

    public SurnameDieInfo die_info;
    public List<SurnameOblation> oblation_list;
    public List<SurnameMessageLiuYan> message_list;
    public List<SurnameOblationGist> gist_list;
    /**
     * Shares the SurnameOblationGist shape with gist_list.
     */
    public List<SurnameOblationGist> tribute_list;
}
