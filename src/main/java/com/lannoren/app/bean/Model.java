package com.lannoren.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The models of one product name and maker, names with their ids in the same order.
 */
public class Model {
    public List<String> models = new ArrayList<String>();
    /**
     * ids.get(i) is the id of models.get(i); both lists keep the same order.
     */
    public List<String> ids = new ArrayList<String>();
}
