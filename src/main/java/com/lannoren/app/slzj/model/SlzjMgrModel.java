package com.lannoren.app.slzj.model;

/**
 * The type Slzj mgr model.
 */
public class SlzjMgrModel {

    public String success;
    public String desc;

    /**
     * The nested list of managed rows that the adapter shows.
     */
    public SlzjMgrModel$DataEntity data;
}
