package com.lannoren.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the labels picked in the publish and management forms into the codes the server takes.
 * The labels are those of the pickers' arrays; ContainerUtils turns the codes back into text.
 * <ul>
 * <li>trade type (provider_trade_mode, zssl_trade_type): "大陆现货" 0, "大陆期货" 1, "香港现货" 2,
 * "香港期货" 3 (a label with "香港" adds 2, with "期货" adds 1; one with neither "现货" nor "期货"
 * is unknown, -1);</li>
 * <li>fupai: "副牌" 1, otherwise ("正牌") 0;</li>
 * <li>coa: "不提供" (or "无原厂证书") 0, otherwise ("提供") 1;</li>
 * <li>package_method, hk_category (delivery): "期货" or "到港报价" 1, otherwise ("现货") 0;</li>
 * <li>shipment_descriptin: "整柜" (any label with "柜") 1, otherwise ("散货") 0;</li>
 * <li>provider_bill: "增值税发票" "1", otherwise ("普通发票") "2";</li>
 * <li>provider_jncyj (诚意金): "是" 1, otherwise ("否") 0;</li>
 * <li>thc: "含THC" 1, "不含THC" 0;</li>
 * <li>transport_type: "送货上门" 1, "物流托运" 2, otherwise 0;</li>
 * <li>numeric labels (container_count "3个柜", container_size "20尺柜", valid_time "3天",
 * advance_payment "30%", mcq_time "7天"): the number in them.</li>
 * </ul>
 */
public class ParseUtils {
    /**
     * Digits with an optional decimal part. A sign is not part of the match.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /** The first number in the text ("3个柜" gives "3"), "" when there is none. */
    public static String extractNumber(String s) {
        if (s == null) {
            return "";
        }
        Matcher matcher = NUMBER.matcher(s);
        // Only the first number counts: "3个柜20尺" gives "3".
        return matcher.find() ? matcher.group() : "";
    }

    public static int parseTradeType(String s) {
        // This comes first, so a label such as "香港" alone gives -1, not 2.
        if (s == null || !(s.contains("现货") || s.contains("期货"))) {
            return -1;
        }
        // Worked: "香港期货" gives 2 + 1 = 3, and "大陆现货" gives 0 + 0 = 0.
        return (s.contains("香港") ? 2 : 0) + (s.contains("期货") ? 1 : 0);
    }

    public static int parseFupai(String s) {
        return s != null && s.contains("副牌") ? 1 : 0;
    }

    public static int parseDjbz(String s) {
        return parseFupai(s);
    }

    public static int parseYczs(String s) {
        // Goes by the first character, so "无原厂证书" and "不提供" give 0. Null gives 1.
        return s != null && (s.startsWith("无") || s.startsWith("不")) ? 0 : 1;
    }

    public static int parseJhsj(String s) {
        return s != null && (s.contains("期货") || s.contains("到港")) ? 1 : 0;
    }

    public static int parseCategory(String s) {
        return parseJhsj(s);
    }

    public static int parseZyms(String s) {
        return s != null && s.contains("柜") ? 1 : 0;
    }

    public static String parseSypj(String s) {
        // Returned as text, unlike the other codes. Null gives "2".
        return s != null && s.contains("增值税") ? "1" : "2";
    }

    public static int parseJncyj(String s) {
        // Exact match: only "是" gives 1, and null gives 0.
        return "是".equals(s) ? 1 : 0;
    }

    public static int parseThc(String s) {
        return s != null && s.startsWith("含") ? 1 : 0;
    }

    public static int parseFpjcj(String s) {
        return parseThc(s);
    }

    public static int toTransportType(String s) {
        if (s == null) {
            return 0;
        }
        // 物流 is checked before 送货, so a label holding both gives 2.
        if (s.contains("物流")) {
            return 2;
        }
        return s.contains("送货") ? 1 : 0;
    }

    public static String parseContainerCount(String s) {
        return extractNumber(s);
    }

    public static String parseContainerSize(String s) {
        return extractNumber(s);
    }

    public static String parseContainerType(String s) {
        return parseContainerSize(s);
    }

    public static String parseValidTime(String s) {
        return extractNumber(s);
    }

    public static String parseValidDays(String s) {
        return parseValidTime(s);
    }

    public static String parseAdvancePayment(String s) {
        return extractNumber(s);
    }

    public static String parseMcqTime(String s) {
        return extractNumber(s);
    }

    /** The date part (yyyy-MM-dd) of a validity date. */
    public static String formatValidDate(String s) {
        // Text of 10 characters or fewer, and null, come back unchanged.
        return s != null && s.length() > 10 ? s.substring(0, 10) : s;
    }

    /** Search text as it is sent: without surrounding blanks. */
    public static String toQueryParam(String s) {
        // The text must not be null.
        return s.trim();
    }

    public static String formatKeyword(String s) {
        return toQueryParam(s);
    }

    public static String formatSearchText(String s) {
        return toQueryParam(s);
    }
}
