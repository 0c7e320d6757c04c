package com.lannoren.app.slzj.model;

public class SlzjTxUse$DataEntity {

    public String id;
    public String name;

    /**
     * Refers to the enclosing response object.
     */
    final SlzjTxUse use;

    public SlzjTxUse$DataEntity(SlzjTxUse use){
        this.use = use;
    }
}
