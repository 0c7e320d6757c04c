package com.lannoren.app.slzj.model;

import java.util.ArrayList;

public class SlzjList$SlzjListData {

    public String num;

    public ArrayList<SlzjList$SlzjListData$ListData> proList;

    /**
     * The back reference is final and is set only through this constructor.
     */
    final SlzjList slzjList;

    public SlzjList$SlzjListData(SlzjList slzjList){
        this.slzjList = slzjList;
    }
}
