/*
 * Data holder for a reply whose data list carries string-only records with price, address and
 * related fields.
 */
package com.lannoren.app.bean;

import java.util.ArrayList;

public class ProviderCnSpotData {

    public ArrayList<ProviderCnSpotData.DataEntity> data;

    /**
     * A non-static inner class, so creating a DataEntity needs an enclosing ProviderCnSpotData
     * instance.
     */
    public class DataEntity {

        public String price;
        public String addr;
        public String pm_name;
        public String xh_name;
        public String zz_name;
        public String bj_com;
        public String id;
        public String if_jiaoyi;
        public String bj_num;
        public String fupai;
    }
}
