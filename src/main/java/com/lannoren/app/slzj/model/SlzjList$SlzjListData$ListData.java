package com.lannoren.app.slzj.model;

public class SlzjList$SlzjListData$ListData {

    public String time;

    public String one_id;
    public String one_name;
    public String zz_id;
    public String zz_name;
    public String xh_id;
    public String xh_name;
    public String tx_use;
    public String use_range;
    public String wh_property;
    public String com_id;
    public String pic;
    public String place;
    public String price;
    public String id;

    /**
     * A back reference to the containing group, which Gson-style mapping does not fill.
     */
    final SlzjList$SlzjListData slzjListData;

    /**
     * The mapping does not need this constructor.
     */
    public SlzjList$SlzjListData$ListData(SlzjList$SlzjListData data){
        this.slzjListData = data;
    }
}
