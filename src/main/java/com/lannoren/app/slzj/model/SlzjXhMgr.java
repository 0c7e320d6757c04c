package com.lannoren.app.slzj.model;

import java.util.ArrayList;

/**
 * 型号管理
 */
public class SlzjXhMgr {

    /**
     * Each entry carries a model's id, its names and its use.
     */
    public ArrayList<SlzjXhMgr$DataEntity> list;
}
