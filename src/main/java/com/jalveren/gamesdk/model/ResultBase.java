/*
 * Immutable result of one SDK call. The bridge sends its code and data to the page, for example
 * code 1 with "pay cancel;" for a cancelled payment.
 */
package com.jalveren.gamesdk.model;

/**
 * 渠道SDK返回给游戏的结果: code 0 为成功, data 为结果内容.
 */
public class ResultBase {

    private final int code;
    private final Object data;

    public ResultBase(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
