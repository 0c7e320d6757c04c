package com.lannoren.app.purchasebaiying.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One of the user's inquiries as the server gives it: what is asked for (product pm, maker zz,
 * model xh, with their ids), how much and where to, the spot type (kind "1" mainland, "2" Hong
 * Kong), when it was sent and how many suppliers replied. An inquiry of type "1" also names the
 * trade time, packing and COA. Its price replies are set once they are loaded.
 */
public class Inquiry implements Serializable {
    /**
     * The field names follow the server's keys and the getters give them readable names, so rename
     * getters rather than fields.
     */
    private String id;
    private String pm_id;
    private String zz_id;
    private String xh_id;
    private String province_id;
    private String city_id;
    private String type;
    private String trade_time;
    private String coa;
    private String pack;
    private String texture;
    private String pm;
    private String zz;
    private String xh;
    private String num;
    private String province;
    private String city;
    /**
     * The number of suppliers who replied, read through getSupplierCount.
     */
    private int replay_num;
    private String replay_text;
    private String time;
    /**
     * "1" is mainland and "2" Hong Kong; this is separate from type.
     */
    private String kind;
    private int other_num;
    private int purchase_num;
    /**
     * Null until setReplies is called once the replies are loaded.
     */
    private List<PriceItem> replays;

    public String getId() {
        return id;
    }

    public String getProductId() {
        return pm_id;
    }

    public String getFactoryId() {
        return zz_id;
    }

    public String getModelId() {
        return xh_id;
    }

    public String getProvinceId() {
        return province_id;
    }

    public String getCityId() {
        return city_id;
    }

    public String getInquiryType() {
        return type;
    }

    public String getTradeTime() {
        return trade_time;
    }

    public String getCoa() {
        return coa;
    }

    public String getPackStandard() {
        return pack;
    }

    public String getPackMaterial() {
        return texture;
    }

    public String getProduct() {
        return pm;
    }

    public String getFactory() {
        return zz;
    }

    public String getModel() {
        return xh;
    }

    public String getNum() {
        return num;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getSupplierCount() {
        return replay_num;
    }

    public String getReplyText() {
        return replay_text;
    }

    public String getTime() {
        return time;
    }

    public String getSpotType() {
        return kind;
    }

    public int getOtherSupplyCount() {
        return other_num;
    }

    public int getPurchaseCount() {
        return purchase_num;
    }

    public List<PriceItem> getReplies() {
        return replays;
    }

    /**
     * Keeps the list it is given, so later changes to that list show here.
     */
    public void setReplies(List<PriceItem> replays) {
        this.replays = replays;
    }
}
