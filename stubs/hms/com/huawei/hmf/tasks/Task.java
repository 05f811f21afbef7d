/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hmf.tasks;

/** A task that is complete when made: each listener added is called with its result or exception. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<>(null, exception);
    }

    /**
     * Listeners run inside the add call here; HMS Core tasks complete later and then call them.
     */
    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
