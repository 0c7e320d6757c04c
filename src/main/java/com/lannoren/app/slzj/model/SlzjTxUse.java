/*
 * Holds a success flag, a description, an id and name pair, and a list of id and name entries.
 */
package com.lannoren.app.slzj.model;

import java.util.ArrayList;

public class SlzjTxUse {

    public String success;
    public String desc;
    public String id;
    public String name;

    public ArrayList<DataEntity> list;

    public class DataEntity {

        public String id;
        public String name;
    }
}
