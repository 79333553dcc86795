/*
 * Contract a presenter follows: bind to a view, later release it.
 */
package com.cynovex.basemvp.base

/**
 * Presenter 基础接口
 */
interface IPresenter<in V : IView> {

    fun attachView(mRootView: V)

    fun detachView()
}
