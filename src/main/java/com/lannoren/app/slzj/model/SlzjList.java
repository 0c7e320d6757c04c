package com.lannoren.app.slzj.model;

import java.util.ArrayList;

public class SlzjList {
    public String success;
    public String desc;

    /**
     * A list of groups, each with a count and its products.
     */
    public ArrayList<SlzjListData> data;

    /**
     * SlzjListData and ListData are non-static inner classes, so creating one directly needs an
     * enclosing instance; Gson-style mapping does not fill that back reference.
     */
    public class SlzjListData {

        public String num;

        public ArrayList<ListData> proList;

        public class ListData {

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
        }
    }
}
