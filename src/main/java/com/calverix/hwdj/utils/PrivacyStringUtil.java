package com.calverix.hwdj.utils;

/**
 * 隐藏敏感信息
 */
public class PrivacyStringUtil {

    /**
     * 银行卡号只显示后四位
     */
    public static String maskBankCard(String card) {
        // card must not be null. Four characters or fewer come back unchanged, and
        // "1234567890123456" becomes "**** **** **** 3456".
        if (card.length() <= 4) {
            return card;
        }
        return "**** **** **** " + card.substring(card.length() - 4);
    }
}
