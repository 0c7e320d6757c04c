package com.lannoren.app.purchasebaiying.bean;

import java.io.Serializable;

/**
 * A supplier's price reply to an inquiry: the reply id, the replying company and the price.
 */
public class PriceItem implements Serializable {
    private String id;
    private String company_id;
    private String company;
    /**
     * The fields have no setters, and the price stays text, so any arithmetic on it needs parsing
     * first.
     */
    private String price;
    private String time;

    public String getId() {
        return id;
    }

    public String getCompanyId() {
        return company_id;
    }

    public String getCompany() {
        return company;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }
}
