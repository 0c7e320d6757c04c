package com.lannoren.app.gxsl.model;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

/**
 * One modified-plastics supply entry as the server sends it: product name, comparison maker and
 * model, producer, grade, price, trial amount, texts, pictures and the supplier's contact.
 */
public class SupplierInfo {
    public String id;
    public String pm_id, pm_name;
    public String zz_id, zz_name, xh_id, xh_name;
    public String pro_id, pro_name, origin;
    public String xh, price, yxsyl, jc, dj, yhal, tx, key, fl, fl_bl, rz;
    public String company, contact, tel, shop_id;
    public List<String> images;
    /**
     * transient, so Gson neither reads nor writes it; it is a tick on screen and starts false.
     */
    private transient boolean selected;

    public static SupplierInfo fromJson(JSONObject json) {
        // Goes through the JSON text. Gson maps keys to the public fields by name, so field names
        // must match the server's keys.
        return new Gson().fromJson(json.toString(), SupplierInfo.class);
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
