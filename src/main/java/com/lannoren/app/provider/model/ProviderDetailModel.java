package com.lannoren.app.provider.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProviderDetailModel implements Serializable {

    /**
     * data starts null; check it before iterating.
     */
    public ArrayList<DataEntity> data;

    public class DataEntity implements Serializable {

        public String supply_id; // supply表id

        public String com_id; // 供货Id

        public String time; // 报价时间

        public String bill; // 现汇 期货

        public String phone; // 手机

        public String sale_num; // 可供货量（吨）

        /**
         * The balance in tons is kept as text; parse it before comparing it with sale_num.
         */
        public String nums;// 保价余额（吨）

        public String price; // 报价

        public String addr; // 城市提货地址

        public String bjyear; // 保价有效期限

        public String tel; // 电话

        public String if_jiaoyi; // 是否线上交易

        public String bj_com; // 保价公司

        public String delivery_time; // 交货时间

        /**
         * This is kept apart from delivery_time above; nothing here copies one into the other.
         */
        public String wc_date; // 交货时间

        public String mcq; // 表观

        public String dg_date;

        public String pack; // 供应 包装方式
    }
}
