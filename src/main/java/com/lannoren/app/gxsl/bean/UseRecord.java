package com.lannoren.app.gxsl.bean;

/**
 * A trial request on one of my supply entries: the entry's model, the amount and address asked
 * for, the requester's company and contact, and its status ("0" open, "1" provided, "2" refused).
 */
public class UseRecord {
    public String id;
    public String gx_id;
    public String xh;
    public String num;
    public String addr;
    public String comment;
    public String time;
    public String company;
    public String contact;
    public String tel;
    /**
     * Kept as a string; UseRequestAdapter parses it to pick its label.
     */
    public String status;
}
