package com.jzxiang.pickerview.data;

/**
 * Stand-in for the time picker's Type (the jzxiang picker is not served): what the dialog asks
 * for, the date alone or the date with the time of day.
 */
public enum Type {
    ALL,
    YEAR_MONTH_DAY
}
