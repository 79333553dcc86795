/*
 * Runs the invite-code relation request for an attached view. It shows loading, subscribes to the
 * model call with RetryWithDelay, then on each outcome hides loading and reports success through
 * medicalRelation or a message through showError. If no view is attached when a result arrives,
 * that result is dropped.
 */
package com.yf.ymyk.ui.qr

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService

class MedicalRelationPresenter : BasePresenter<MedicalRelationContract.View>(), MedicalRelationContract.Presenter {

    private val model by lazy { MedicalRelationModel() }

    override fun medicalRelation(invite_code: String) {
        getMRootView()?.showLoading()
        addSubscription(model.medicalRelation(invite_code)
                .retryWhen(RetryWithDelay())
                .subscribe({ responseBody ->
                    getMRootView()?.let {
                        it.hideLoading()
                        // A failed code with a null message shows no error, so the scan screen
                        // gets no showError call and does not restart spotting.
                        if (responseBody.code == ApiService.SUCCESS_CODE)
                            it.medicalRelation()
                        else responseBody.message?.let { msg -> it.showError(msg) }
                    }
                }, { e ->
                    getMRootView()?.let {
                        it.hideLoading()
                        it.showError(ExceptionHandle.handleException(e))
                    }
                })
        )
    }

}
