/*
 * Pairs a view that is told when an invite-code relation succeeds with a presenter that starts
 * that request.
 */
package com.yf.ymyk.ui.qr

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView

interface MedicalRelationContract {

    interface View : IView {

        fun medicalRelation()

    }

    interface Presenter : IPresenter<View> {

        fun medicalRelation(invite_code: String)

    }
}
