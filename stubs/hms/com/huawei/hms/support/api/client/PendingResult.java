/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hms.support.api.client;

/** A result that is ready when made: the callback set is called with it. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /**
     * Calls back at once, unlike HMS, which waits for the request to finish.
     */
    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
