/*
 * Holds a single id and name pair and has no methods.
 */
package com.lannoren.app.slzj.model;

/**
 * 使用范围
 */
public class SlzjUseRange {

    public String id;
    public String name;
}
