/*
 * String keys shared by the page and the SDK. Each call key selects a case in the bridge's switch
 * and names the result sent back, so every value must match the page exactly, including case.
 */
package com.jalveren.gamesdk.constants;

/**
 * 游戏页面与SDK之间的调用/回调键.
 */
public class ParamKey {

    public static final String INIT = "init";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String PAY = "pay";
    public static final String EXIT = "exit";
    public static final String CERTIFICATION = "certification";
    public static final String CERTIFICATION_INTENT = "certificationIntent";
    public static final String SUB_LOGIN = "subLogin";
    //华为账号切换或失效, 通知游戏注销
    public static final String THIRD_LOGOUT = "thirdLogout";
}
