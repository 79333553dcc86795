/*
 * Callbacks a view offers its presenter: loading indicator and error text.
 */
package com.cynovex.basemvp.base

/**
 * 视图层基础接口
 */
interface IView {

    fun showLoading()

    fun hideLoading()

    fun showError(errorMsg: String)
}
