/*
 * Holds the companies response that PageCallback receives: desc becomes the list's error hint,
 * data.list holds one entry per company, and com_url is the page opened when a row is tapped.
 */
package com.lannoren.app.qyzx.model;

import java.util.ArrayList;

public class QyzxList {
    public SlzjListData data;
    public String desc;
    public String num;
    public String success;

    public class SlzjListData {

        public ArrayList<ListData> list;

        public class ListData {

            public String id;
            public String user_id;
            public String com_name;
            public String com_type;
            public String com_url;
            public String place;
            public String year;
            public String maintaince;
            public String rz_url;

        }
    }
}
