package com.selletia.sdk.impl.config;

/**
 * 华为配置管理类.
 *
 */

public class HuaWeiManifestHolder {


    //华为sdk中支付用的公钥
    public static final String HUAWEI_PAY_PUBLIC_KEY = "huawei.pay.public.key";

    //华为应用id
    public static final String HUAWEI_APP_ID = "com.huawei.hms.client.appid";

    //华为登陆取消错误码
    public static final int HW_LOGIN_CANCEL_ERROR_CODE = 7004;

    //华为实名认证错误码
    public static final int HW_REAL_NAME_ERROR_CODE = 7021;


}
