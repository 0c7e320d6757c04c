package com.lannoren.app.slzj.model;

import java.util.ArrayList;

/**
 * The type Slzj pub category.
 */
public class SlzjPubCategory {

    public String success;
    public String desc;

    /**
     * Top-level categories, each with an id and a name.
     */
    public ArrayList<DataEntity> list;

    /**
     * The type Data entity.
     */
    public class DataEntity {
        public String one_id;
        public String one_name;
    }
}
