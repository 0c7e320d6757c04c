package com.jzxiang.pickerview.c;

/**
 * Stand-in for the time picker's obfuscated Type enum (the jzxiang picker is not served): what
 * the dialog asks for, the date alone or the date with the time of day.
 */
public enum a_2 {
    ALL,
    YEAR_MONTH_DAY
}
