package com.lannoren.app.gxsl.model;

/**
 * A colour a supply comes in (the supply list keeps a list of them; nothing fills it).
 */
public class SupplyColor {
}
