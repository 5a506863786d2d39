/*
 * Describes one article as string fields and two nullable Integer counts.
 */
package com.pellevel.hongapp.model.discovery;

public class DiscoveryArticleResult {
    public String article_id;
    public String article_banner;
    public String article_title;
    public String article_desc;
    public String article_url;
    public String article_time;
    public Integer up;
    public Integer down;
    /**
     * Starts false for every new instance.
     */
    public boolean isSelect=false;
}
