/*
 * Declares the profile-completion screen's contract: the presenter uploads an image file or saves
 * name, sex, birthday and picture URL, and the view receives each result through its matching
 * callback.
 */
package com.yf.ymyk.ui.login.info

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.InfoInitialBean
import com.yf.ymyk.bean.UpImgBean
import java.io.File

/**
 * Describe: 完善信息
 */
interface InfoInitialContract {

    interface Presenter : IPresenter<View> {
        /** 上传图片*/
        fun upImg(file: File)
        /** 保存*/
        fun saveInfo(name: String, sex: Int, birthday: String, picUrl: String?)
    }

    interface View : IView {
        /** 上传图片*/
        fun upImg(result: UpImgBean?)
        /** 保存*/
        fun saveInfo(result: InfoInitialBean?)
    }
}
