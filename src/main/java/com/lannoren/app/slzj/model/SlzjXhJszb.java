/*
 * Holds one model's descriptive fields, all as strings. It implements Serializable so that Java
 * serialization can write it.
 */
package com.lannoren.app.slzj.model;

import java.io.Serializable;

/**
 * 技术指标
 */
public class SlzjXhJszb implements Serializable {

    public String one_id;
    public String one_name;
    public String xh_name;
    /**
     * Each id field is paired with the display name that follows it.
     */
    public String tx_use_id;
    public String tx_use;
    public String use_range_id;
    public String use_range;
    public String wh_property;
    public String contain;
    public String add_instruction;
    public String package_weight;
    public String formula_weight;
    public String protection;
    public String formula_structural;
    public String storage_require;
    public String special_version;
    public String reference_formula;
}
