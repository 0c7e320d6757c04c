package com.lannoren.app.gxsl.model;

/**
 * A source a supply comes from (the supply list keeps a list of them; nothing fills it).
 */
public class SupplySource {
}
