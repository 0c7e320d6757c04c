/*
 * Holds an account's data and builds it from JSON replies. parse reads the login reply's "data"
 * array into a new User and prefixes the face path with ApiClient.site(). userinfoparse reads the
 * fuller profile reply and marks the user as logged in unless the reply says otherwise. Both
 * methods loop over every array element, so when several are present, later ones overwrite earlier
 * fields. Failures are printed, never thrown, and each method returns a User holding whatever was
 * set before the error.
 */
package com.lannoren.app.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lannoren.app.api.ApiClient;

public class User {

    public int uid;
    public String face;
    public String uname;
    public String account;
    public String pwd;
    public boolean isRememberMe;
    /**
     * Set true at the start of userinfoparse and cleared only when the reply's first data entry
     * has login equal to the string "false"; parse never touches it, so it stays false there.
     */
    public boolean isLogin;
    public String sessionid;
    public int uback;

    public String phone;
    public String tel_city;
    public String tel;
    public String fax_city;
    public String fax;
    public String signname;
    public String ugender;
    public String cpname;
    public String cpabb;
    public String jyxx;
    public String cptype;
    public String cp_year;
    public String cp_month;
    public String cp_day;
    public String cp_zczj;
    public String cp_renshu;
    public String cp_lastsales;
    public String cp_faren;
    public String cp_gsid;
    public String cp_rongzi;
    public String cp_myarea;
    public String cp_boarea;
    public String cp_website;
    public String cpsign;
    public String bj_man;
    public String bj_mtel;
    public String bj_tel;
    /**
     * Filled with getInt, which also accepts numeric strings such as "1"; a non-numeric value
     * throws and ends userinfoparse at that field.
     */
    public int yyzz;
    public int sqs;
    public int sfz;
    public String pic;

    public int cpdate_state;
    public String cpdate;
    public int cp_headerstate;
    public int cp_regisnumstate;
    public int cp_setmoneystate;

    public int if_sh;
    public int if_jiaoyi;
    public int if_bj_cn;

    public String picUrl;

    public String cp_Url;


    public String if_gx;
    public String if_zs;
    public String if_zj;
    public String company_per;
    public String manager_per;
    public String message_num;

    /**
     * Expects an object shaped like {"data":[{...}]}. uid must be numeric, and phone, signname,
     * tel, name, sessionid and userface must all be present; otherwise parsing stops there and the
     * remaining fields keep their defaults (0, null or false).
     */
    public static User parse(String json) {
        User user = new User();
        JSONObject object;
        try {
            object = new JSONObject(json);
            JSONArray ja = object.getJSONArray("data");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = (JSONObject) ja.get(i);
                user.uid = jo.getInt("uid");
                user.phone = jo.getString("phone");
                user.signname = jo.getString("signname");
                user.tel = jo.getString("tel");
                // The key is "name" in this reply but "uname" in userinfoparse; both fill the same
                // field.
                user.uname = jo.getString("name");
                user.sessionid = jo.getString("sessionid");
                // The returned path is appended to whatever ApiClient.site() returns, with no
                // separator inserted between them.
                user.face = ApiClient.site() + jo.getString("userface");
                // if_jiaoyi arrives as a string. An empty or non-numeric value reads as 0.
                user.if_jiaoyi = jo.optInt("if_jiaoyi");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * isLogin is set before parsing, so a reply that parses fully, or that fails without a login
     * marker, still counts as logged in.
     */
    public static User userinfoparse(String json) {
        User user = new User();
        user.isLogin = true;
        JSONObject object;
        try {
            object = new JSONObject(json);
            JSONArray ja = object.getJSONArray("data");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = (JSONObject) ja.get(i);
                user.phone = jo.getString("phone");

                user.tel_city = jo.getString("tel_city");
                user.tel = jo.getString("tel");
                user.fax_city = jo.getString("fax_city");
                user.fax = jo.getString("fax");
                // This reply uses the key "sign" where parse reads "signname".
                user.signname = jo.getString("sign");
                user.uname = jo.getString("uname");
                user.ugender = jo.getString("ugender");
                user.cpname = jo.getString("cpname");
                user.cpabb = jo.getString("cpabb");
                user.jyxx = jo.getString("jyxx");
                user.cptype = jo.getString("cptype");
                // These three keys use hyphens, unlike the underscore keys around them.
                user.cp_year = jo.getString("cp-year");
                user.cp_month = jo.getString("cp-month");
                user.cp_day = jo.getString("cp-day");
                user.cp_zczj = jo.getString("cp_zczj");
                user.cp_renshu = jo.getString("cp_renshu");
                user.cp_lastsales = jo.getString("cp_lastsales");
                user.cp_faren = jo.getString("cp_faren");
                user.cp_gsid = jo.getString("cp_gsid");
                user.cp_rongzi = jo.getString("cp_rongzi");
                user.cp_myarea = jo.getString("cp_myarea");
                user.cp_boarea = jo.getString("cp_boarea");
                user.cp_website = jo.getString("cp_website");
                user.cpsign = jo.getString("cpsign");
                user.bj_man = jo.getString("bj_man");
                user.bj_mtel = jo.getString("bj_mtel");
                user.bj_tel = jo.getString("bj_tel");
                user.yyzz = jo.getInt("yyzz");
                user.sqs = jo.getInt("sqs");
                user.sfz = jo.getInt("sfz");
                user.pic = jo.getString("pic");

                user.if_sh = jo.getInt("if_sh");
                user.if_bj_cn = jo.getInt("if_bj_cn");

                // optString yields an empty string for a missing key, so these six fields never
                // abort the parse; the getString and getInt reads before them do.
                user.if_gx = jo.optString("if_gx");
                user.if_zs = jo.optString("if_zs");
                user.if_zj = jo.optString("if_zj");

                user.company_per = jo.optString("company_per");
                user.manager_per = jo.optString("manager_per");
                user.message_num = jo.optString("message_num");
            }

        } catch (JSONException e) {
            // On any failure the raw text is parsed again from scratch, to check whether the first
            // data entry is a logout marker rather than profile data.
            try {
                JSONObject jo = new JSONObject(json);
                JSONArray ja = jo.getJSONArray("data");
                // get(0) on an empty array throws JSONException; it is caught just below, and
                // isLogin stays true.
                JSONObject first = (JSONObject) ja.get(0);
                // Must be the string "false". A boolean false leaves isLogin true.
                if ("false".equals(first.get("login"))) {
                    user.isLogin = false;
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return user;
    }

}
