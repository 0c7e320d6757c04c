package com.lannoren.app.zssl.model;

import java.util.ArrayList;

/**
 * A page of recycled-plastics offers, as the server sends it: the count of all matches and the
 * rows of the page. Shaped like qyzx.model.QyzxList.
 */
public class ZsslList {
    /**
     * Every field is text as the server sends it, numbers and flags included.
     */
    public ZsslListData data;
    public String desc;
    public String num;
    public String success;

    public class ZsslListData {

        public ArrayList<ListData> list;

        public class ListData {

            public String id;
            public String pm_name;
            public String pro_name;
            public String xh_name;
            public String dj;
            public String use;
            public String price;
            public String place;
            public String time;
        }
    }
}
