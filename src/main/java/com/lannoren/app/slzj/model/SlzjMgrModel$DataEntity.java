package com.lannoren.app.slzj.model;

import java.util.ArrayList;

public class SlzjMgrModel$DataEntity {

    /**
     * Can be null when the response omits it.
     */
    public ArrayList<SlzjMgrModel$DataEntity$ListData> list;

    final SlzjMgrModel model;

    public SlzjMgrModel$DataEntity(SlzjMgrModel model){
        this.model = model;
    }
}
