/*
 * Bundles six lists, namely banners, two SurnameGuWenDetail lists, shop items, notices and tasks,
 * plus a domain string.
 */
package com.pellevel.hongapp.model.surname;

import java.util.List;

public class SurnameIndex {

             // 图片链接 格式{"banner":[{"url":"refer/index/index.html","img":"upload/files/2017-07-15/KVUGU.png"}]}
    public List<SurnameBanner> banner;
         //    gw
    public List<SurnameGuWenDetail> gw_list;
            //先辈
    public List<SurnameGuWenDetail> xp_list;
        //    商城
    public List<SurnameShop> shop_list;
         //    公告
    public List<SurnameNotice> notice_list;
        //    互助任务
    public List<SurnameTask> task_list;

    public String domain;
}
