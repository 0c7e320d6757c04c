/*
 * Holds a list of entries, each with an id, a category name, a model name and use text.
 */
package com.lannoren.app.slzj.model;

import java.util.ArrayList;

/**
 * 型号管理
 */
public class SlzjXhMgr {

    public ArrayList<DataEntity> list;

    public class DataEntity {
        public String id;
        public String one_name;
        public String xh_name;
        public String tx_use;
    }
}
