/*
 * Adapts an Rx observer to success, failure and finish callbacks; an Observable ends with either
 * onError or onComplete, so onFinish runs once per request on either path.
 */
package com.sollevik.dianxianshequ.retrofit;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiCallback<M> extends DisposableObserver<M> {
    public abstract void onSuccess(M model);

    public abstract void onFailure(String msg);

    public abstract void onFinish();

    @Override
    public void onNext(M model) {
        onSuccess(model);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e.toString());
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }
}
