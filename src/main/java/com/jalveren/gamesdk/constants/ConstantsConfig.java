package com.jalveren.gamesdk.constants;

/**
 * 各个渠道id.
 *
 */

public class ConstantsConfig {


    /**
     * 微信支付渠道
     */
    public static final int CHANNELID_WX = 10001;

    /**
     * HT支付渠道
     */
    public static final int CHANNELID_HT = 10002;

    /**
     * Oppo支付渠道
     */
    public static final int CHANNELID_OPPO = 10003;

    /**
     * vivo支付渠道
     */
    public static final int CHANNELID_VIVO = 10004;

    /**
     * baidu支付渠道
     */
    public static final int CHANNELID_BAIDU = 10005;


    /**
     * HW支付渠道
     */
    public static final int CHANNELID_HUAWEI = 10006;

    /**
     * yyb支付渠道
     */
    public static final int CHANNELID_YYB = 10007;


    /**
     * quick支付渠道
     */
    public static final int CHANNELID_QUICK = 10008;



    /**
     * sougou渠道
     */
    public static final int CHANNELID_SOUGOU = 10009;


}
