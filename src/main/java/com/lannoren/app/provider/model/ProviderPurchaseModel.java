/*
 * Carries one purchase quote: success and message strings and a single data object with product,
 * place, quantity, price, deadline, deposit and container fields, plus a list of return quotes
 * each with its own id, quantity, price and time. Type codes are ints, while the province, city,
 * product, model and material ids are strings. All three classes implement Serializable and the
 * inner ones are non-static, so serializing the data object also writes its enclosing objects.
 */
package com.lannoren.app.provider.model;

import java.io.Serializable;
import java.util.List;

public class ProviderPurchaseModel implements Serializable {

    public String success;

    public String desc;

    public DataEntity data;

    public class DataEntity implements Serializable {

        public String pack; // 供应 包装方式

        public String pack2; // 供应 包装方式

        public int g_type;

        public int if_hj;

        public int cert;

        public int jh_type;

        public int type;

        public int kind;

        public int ptype;

        /**
         * An int here, while ContractModel and ContractDetailModel keep sell_user_id as a String,
         * so values from the two need converting before they are compared.
         */
        public int sell_user_id;

        public String province_id;

        public String city_id;

        public String pm_id;

        public String xh_id;

        public String zz_id;

        public String ware_id;

        public String warechild_id;

        public String short_name; // 品牌id

        public String short_name_child;// 品牌附属

        public String sl_low;

        public String sl; // 数量

        public String price; // 价格

        public String s_type;

        public String container_type;

        public String container_sl2;

        public String container_sl;

        public String province_name;

        public String city_name;

        public String jh_date; // 交货时间

        public String yfk; // 预付款比例

        public String dead_time; // 报价截止日期

        public String bzj; // 保证金金额

        public String bill; // 是否期货

        /**
         * A primitive boolean, so an absent value is false and cannot be told apart from an
         * explicit false.
         */
        public boolean if_jiaoyi_time; // 是否是线上交易

        /**
         * Null until assigned, so a caller must check for null before iterating it.
         */
        public List<ReplayInfo> replay_info; //回报价信息

        public class ReplayInfo implements Serializable {

            public String id;

            public String replay_num; // 回报价数量

            public String replay_price; // 回报价价格

            public String replay_time; // 回报价时间

        }

    }
}
