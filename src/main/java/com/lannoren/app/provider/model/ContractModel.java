package com.lannoren.app.provider.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContractModel implements Serializable {

    public String success;

    public ArrayList<DataEntity> data;

    /**
     * This inner class is Serializable; serializing an entry also writes the enclosing
     * ContractModel, which is Serializable too.
     */
    public class DataEntity implements Serializable {

        public String id;// 锁单号 id

        public String order_no;// 订单号

        public String pm_name;// 品名

        public String xh_name;// 型号

        public String zz_name;// 材质

        public int status2;// 状态2

        public int if_document;// 是否办理单据

        public String bj_com_b;// 保价公司b

        public String bj_com_s;// 保价公司s

        public int order_status;// 订单状态

        public String sell_user_id;// 供货方id

        public String back_user_id;// 求购方id

        public String short_name;// 品牌

        public int jh_type;// 进货类型

        /**
         * Being a primitive int, an unset id_flag reads 0, the same as the 首页 case.
         */
        public int id_flag;//0: 首页, 1: 合同管理待办

        public int if_online;//状态


        public String short_child_name;
        public String sl;// 数量

        public String price;// 价格

        public String regtime;// 日期
        public String field1;

        public int type;
    }
}
