package com.lannoren.app.bean;

/**
 * One 快播 post as the server gives it: its text, category and time, and its author (name,
 * photo, signature) with the author's company (mid, company). The detail also carries how many
 * posts the company published and whether the user follows the company and the category.
 */
public class KuaiboNews {
    public int id;
    public String content;
    public String pic;
    public int type_id;
    public String type_name;
    public String time;
    public int uid;
    public String name;
    public String face;
    public String sign;
    public int mid;
    public String company;
    /**
     * pub_count, follow and type_follow come only with the detail; otherwise they keep the int
     * default 0.
     */
    public int pub_count;
    public int follow;
    public int type_follow;
}
