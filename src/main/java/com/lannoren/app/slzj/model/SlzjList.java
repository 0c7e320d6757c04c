package com.lannoren.app.slzj.model;

import java.util.ArrayList;

public class SlzjList {
    public String success;
    public String desc;

    /**
     * A list of groups, each with a count and its products.
     */
    public ArrayList<SlzjList$SlzjListData> data;

}
