/* Stand-in for HMS Core (no registry serves it here): only the members this project calls. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
