/*
 * Holds the view and the API proxy for a presenter, and keeps every running request in one
 * CompositeDisposable so detachView can cancel them all at once; attachView must come first.
 */
package com.sollevik.dianxianshequ.mvp.other;

import com.sollevik.dianxianshequ.retrofit.ApiStores;
import com.sollevik.dianxianshequ.retrofit.AppClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V> {
    public V mvpView;
    protected ApiStores apiStores;
    private CompositeDisposable mCompositeDisposable;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        apiStores = AppClient.retrofit().create(ApiStores.class);
    }

    public void detachView() {
        this.mvpView = null;
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread, so view
     * callbacks may touch widgets; once detachView has disposed the composite, RxJava disposes any
     * subscription added later immediately.
     */
    public <T> void addSubscription(Observable<T> observable, DisposableObserver<T> observer) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
