package com.lannoren.app.purchasebaiying.model;

/**
 * One of the user's quotes: the inquiry it answers (product, maker, model, quantity, place, spot
 * kind) and the quoted price and time.
 */
public class ReplayItem {
    public String id;
    public String pm;
    public String zz;
    public String xh;
    public String num;
    public String province;
    public String city;
    /**
     * Kind "1" makes ReplayListAdapter show the price in price_unit, and any other value in
     * us_unit.
     */
    public String kind;
    public String price;
    public String time;
}
