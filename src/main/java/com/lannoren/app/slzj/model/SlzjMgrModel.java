/*
 * Holds one server response: a success flag, a description, and a list of entries that the adapter
 * turns into rows.
 */
package com.lannoren.app.slzj.model;

import java.util.ArrayList;

/**
 * The type Slzj mgr model.
 */
public class SlzjMgrModel {

    public String success;
    public String desc;

    public DataEntity data;

    public class DataEntity {

        public ArrayList<ListData> list;

        /**
         * The type List data.
         */
        public class ListData {

            public String id;
            public String one_id;
            public String one_name;
            public String zz_name;
            public String xh_name;
            public String tx_use;
            public String place;
            public String price;
            /**
             * Stored as an int; the adapter formats it with ContainerUtils.formatBill before
             * display.
             */
            public int bill;
            public int is_validate;
            /**
             * The adapter shows this text; it does not read is_validate.
             */
            public String validate;
            public String sy_sl;
            /**
             * A boxed Boolean, so it may be null.
             */
            public Boolean isChange;
        }
    }
}
