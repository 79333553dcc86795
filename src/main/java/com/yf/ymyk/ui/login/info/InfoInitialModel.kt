/*
 * Builds the upload and save requests through RetrofitHelper and returns them as Observables
 * composed with SchedulerUtils.ioToMain, so the presenter can subscribe directly.
 */
package com.yf.ymyk.ui.login.info

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.InfoInitialBean
import com.yf.ymyk.bean.UpImgBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable
import java.io.File

/**
 * Describe: 完善信息
 */
class InfoInitialModel {
    /** 上传图片*/
    fun upImg(file: File): Observable<HttpResult<UpImgBean>> {
        return RetrofitHelper.service.upImg(RetrofitHelper.upImg(file))
                .compose(SchedulerUtils.ioToMain())
    }
    /** 保存*/
    fun saveInfo(name: String, sex: Int, birthday: String, picUrl: String?): Observable<HttpResult<InfoInitialBean>> {
        val params = mutableMapOf<String, Any>()
        params["name"] = name
        params["sex"] = sex
        params["birthday"] = birthday
        // A null picture URL is sent as an empty string, so the picUrl key is always present in
        // the JSON body.
        params["picUrl"] = picUrl ?: ""

        return RetrofitHelper.service.saveInfo(RetrofitHelper.buildBody(params.toJson()))
                .compose(SchedulerUtils.ioToMain())
    }
}
