package com.lannoren.app.provider.model;

import java.util.ArrayList;

public class ProviderCnSpotNew {
    public String desc;

    public String success;

    /** 1 when the list came back. */
    public int status;

    /** Why it did not. */
    public String message;

    /**
     * data is a single object here, not a list as in ProviderCnSpot.
     */
    public DataEntity data;

    /**
     * The non-static inner classes nest two levels: ListEntity and PmEntity each need an enclosing
     * DataEntity, which needs a ProviderCnSpotNew.
     */
    public class DataEntity {

            /** 保价有效次数  */
            public String validate_num;

            /** 现货 */
                public String total_num;

        /**
         * pm_search and list both start null; nothing here creates them.
         */
        public ArrayList<PmEntity> pm_search;

        /** The product names of my supplies of the list's tab, for its category bar. */
        public ArrayList<PmEntity> pm;

        /** The list's two header lines. */
        public String long_archway;

        public String short_archway;

        /** 1 when the user may not yet publish such supplies. */
        public int has_message;

            public ArrayList<ListEntity> list;

        /**
         * isChange below is a boxed Boolean: it starts null, and unboxing it to boolean then
         * throws NullPointerException.
         */
        public class ListEntity {
                /** 品名 */
                public String pm_name;
                /** 品牌 */
                public String short_name;
                /** 品牌附属  */
                public String short_child_name;

                /** 型号 */
                public String xh_name;
                /** 材质 */
                public String zz_name;
                /** 数量 */
                public String sl;
                /** id */
                public String id;
                /** 完成日期 */
                public String wc_date;
                /** 价格 */
                public String price;
                /** 保价有效期 */
                public String valid_day;
                /** 报价截止时间 0表示立即交易 */
                public String dead_time;
                /** 是否多选操作过 */
                public Boolean isChange;
                /** 交货方式  */
                public String delivery_time;
                /** 发货地  */
                public String addr;

                public String replay_num;

                public String g_type;
                /** 1->现货，0->中远期货，2->新品  */
                public String state;

                /** 进货类型，
                 * 0表示无框框，
                 * 1表示普通框框，
                 * 2表示现金框框  */
                public String jh_type;

                public String container_type;

                public String container_sl;

                public String container_sl2;

                public String mcq;

                public String dg_date;


            }

            public class PmEntity
            {
                public String pm_name;
                public String pm_id;
            }

        }
}
