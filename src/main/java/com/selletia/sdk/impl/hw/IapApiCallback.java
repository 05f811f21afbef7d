/*
 * Receives the outcome of one IAP task: either its result or the failure's exception.
 */
package com.selletia.sdk.impl.hw;

/**
 * 华为支付接口的结果回调.
 */
public interface IapApiCallback<T> {

    void onSuccess(T result);

    void onFail(Exception e);
}
