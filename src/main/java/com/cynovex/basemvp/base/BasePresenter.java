package com.cynovex.basemvp.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter 基类。Written in Java so Kotlin subclasses see both the property mRootView and
 * getMRootView().
 */
public abstract class BasePresenter<T extends IView> implements IPresenter<T> {

    private T mRootView;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public T getMRootView() {
        return mRootView;
    }

    @Override
    public void attachView(T mRootView) {
        this.mRootView = mRootView;
    }

    /**
     * Drops the view and disposes every pending request.
     */
    @Override
    public void detachView() {
        mRootView = null;
        compositeDisposable.clear();
    }

    public void addSubscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }
}
