package com.lannoren.app.utils;

/**
 * Turns the codes of an offer back into the labels shown on the detail screens, the inverse of
 * ParseUtils. An unknown code gives "".
 */
public class ContainerUtils {
    /**
     * Indexed by the trade kind code, in the order parseTradeType gives: "香港" adds 2 and "期货" adds
     * 1.
     */
    private static final String[] KINDS = {"大陆现货", "大陆期货", "香港现货", "香港期货"};
    private static final String[] PAYMENTS = {"现汇", "承兑"};

    /** Trade kind 0..3. */
    public static String getKindName(int kind) {
        return kind >= 0 && kind < KINDS.length ? KINDS[kind] : "";
    }

    /** Payment kinds, s_type "10000" 现汇, "00001" 承兑, "10001" both. */
    public static String getKindName(String sType) {
        try {
            // Leading zeros are lost in parsing, so "00001" becomes 1. Null or non-numeric text
            // lands in the catch.
            return getTypeName(Integer.parseInt(sType.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getTypeName(int sType) {
        // Worked: 10001 / 10000 = 1 and 10001 % 10 = 1, so both kinds. 10000 gives only the first
        // and 1 ("00001") only the second.
        boolean first = sType / 10000 == 1;
        boolean second = sType % 10 == 1;
        if (first && second) {
            return PAYMENTS[0] + "," + PAYMENTS[1];
        }
        return first ? PAYMENTS[0] : second ? PAYMENTS[1] : "";
    }

    /** The trade kind of a kind code given as text. */
    public static String getTypeName(String kind) {
        try {
            return getKindName(Integer.parseInt(kind.trim()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getTypeText(int kind) {
        return getKindName(kind);
    }

    public static String getTypeText(String sType) {
        return getKindName(sType);
    }

    /** Where the goods are handed over: 0 the delivery place, 1 a warehouse. */
    public static String getPtypeText(int ptype) {
        return ptype == 0 ? "交货地" : ptype == 1 ? "仓库" : "";
    }

    public static String getPtypeName(int ptype) {
        return getPtypeText(ptype);
    }

    public static String getFupaiText(int fupai) {
        // Every code other than 1 reads as 正牌, so this never returns "".
        return fupai == 1 ? "副牌" : "正牌";
    }

    public static String getCertText(int cert) {
        // Only 0 means no certificate; every other code reads as having one.
        return cert == 0 ? "无原厂证书" : "有原厂证书";
    }

    public static String getCertName(int cert) {
        return getCertText(cert);
    }

    /** Whether a counter-offer needs a deposit (诚意金). */
    public static String getBzjHpText(int bzjHp) {
        return bzjHp == 1 ? "是" : "否";
    }

    public static String getHjText(int hj) {
        return hj == 1 ? "含THC" : "不含THC";
    }

    /** Bill code 1 增值税发票, 2 普通发票. */
    public static String formatBill(int bill) {
        return bill == 1 ? "增值税发票" : bill == 2 ? "普通发票" : "";
    }

    /** Container size code (the feet, "20") or its label, as "20尺柜". */
    public static String formatContainerSize(String containerType) {
        String size = ParseUtils.extractNumber(containerType);
        // The number is taken from anywhere in the text, so the code "20" and the label "20尺柜"
        // both give "20尺柜".
        return size.length() > 0 ? size + "尺柜" : "";
    }

    public static String getContainerTypeName(String containerType) {
        return formatContainerSize(containerType);
    }

    /** Container count ("3") or its label, as "3个柜". */
    public static String formatContainerNum(String containerSl) {
        String count = ParseUtils.extractNumber(containerSl);
        return count.length() > 0 ? count + "个柜" : "";
    }
}
