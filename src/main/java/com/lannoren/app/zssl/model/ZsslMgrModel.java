package com.lannoren.app.zssl.model;

import java.util.ArrayList;

/**
 * A page of the user's own recycled-plastics offers. status "1" is a valid offer, "0" one that
 * has to be set valid again; isChange stays null until a row is edited.
 */
public class ZsslMgrModel {
    public String success;
    public String desc;
    public ArrayList<DataEntity> data;

    public class DataEntity {
        public String id;
        public String pm_name;
        public String pro_name;
        public String xh_name;
        public String price;
        public String sy_sl;
        public String status;
        public String time;
        /**
         * Boxed so null, true and false stay apart; null means the row was never edited.
         */
        public Boolean isChange;
    }
}
