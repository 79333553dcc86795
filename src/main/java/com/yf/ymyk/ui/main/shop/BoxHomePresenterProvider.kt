/*
 * Singleton factory function; each invocation creates a new BoxHomePresenter.
 */
package com.yf.ymyk.ui.main.shop

import com.yf.ymyk.ui.box.presenter.BoxHomePresenter

internal object BoxHomePresenterProvider : () -> BoxHomePresenter {
    override fun invoke() = BoxHomePresenter()
}
