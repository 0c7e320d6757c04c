package com.lannoren.app.purchasebaiying.model;

/**
 * An inquiry in the public and the sent-to-me lists: what is asked for, how much and where to,
 * the spot type (kind "1" mainland, "2" Hong Kong), and the quotes so far (replay_num, the lowest
 * min_price). is_xunpan "1" marks an inquiry whose replies are tradable offers.
 */
public class InquiryItem {
    public String id;
    public String pm;
    public String zz;
    public String xh;
    public String num;
    public String province;
    public String city;
    public String hours;
    public String time;
    public String kind;
    /**
     * replay_num is an int while min_price stays text; TradeListAdapter turns the count into a
     * string for the dialog.
     */
    public int replay_num;
    public String min_price;
    public String is_xunpan;
}
