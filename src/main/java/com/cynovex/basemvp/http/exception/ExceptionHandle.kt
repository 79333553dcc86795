/*
 * Turns any throwable from a request into a user-facing message and a code from ErrorStatus.
 * handleException prints the stack trace, takes the first matching branch of its when by exception
 * type, writes both results into the companion's errorCode and errorMsg, and returns the message.
 * Callers that need the code read errorCode after the call, because it keeps the last value until
 * the next call. An ApiException with the token-invalid code also posts a LoginEvent on the
 * default EventBus.
 */
package com.cynovex.basemvp.http.exception

import android.util.Log
import com.google.gson.JsonParseException
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * OKhttp异常统一处理类
 */
class ExceptionHandle {

    /**
     * Both fields are shared by every caller, and each call overwrites them.
     */
    companion object {
        // 默认异常为未知错误
        var errorCode = ErrorStatus.UNKNOWN_ERROR
        var errorMsg: String = "请求失败，请稍后重试"

        /**
         * An UnknownHostException gives "网络连接异常" with NETWORK_ERROR (1004). An ApiException with
         * code 401 gives "请重新登录" with SERVER_ERROR (1003).
         */
        fun  handleException(e: Throwable): String {
            e.printStackTrace()
            when (e) {
                is SocketTimeoutException -> {
                    errorMsg = "网络连接异常"
                    errorCode = ErrorStatus.NETWORK_ERROR
                    Log.e("TAG", "网络连接异常: ${e.message}")
                }
                is ConnectException -> {
                    errorMsg = "网络连接异常"
                    errorCode = ErrorStatus.NETWORK_ERROR
                    Log.e("TAG", "网络连接异常: ${e.message}")
                }
                is JsonParseException,
                is JSONException,
                is ParseException -> {
                    //解析错误
                    errorMsg = "数据解析异常"
                    errorCode = ErrorStatus.SERVER_ERROR
                    Log.e("TAG", "数据解析异常: ${e.message}")
                }
                is ApiException -> {
                    errorCode = ErrorStatus.SERVER_ERROR
                    if (e.code == ErrorStatus.TOKEN_INVALID) {
                        // This is posted before the message is set, and subscribers receive
                        // isLogin as false.
                        EventBus.getDefault().post(LoginEvent(false))
                        errorMsg = "请重新登录"
                    } else {
                        errorMsg = e.message.toString()
                        errorCode = ErrorStatus.SERVER_ERROR
                    }
                }

                is UnknownHostException -> {
                    errorMsg = "网络连接异常"
                    errorCode = ErrorStatus.NETWORK_ERROR
                    Log.e("TAG", "网络连接异常: ${e.message}")
                }
                is IllegalArgumentException -> {
                    errorMsg = "参数错误"
                    errorCode = ErrorStatus.SERVER_ERROR
                }
                else -> {
                    Log.e("TAG", "错误: ${e.message}")
                    errorMsg = "网络错误，请稍后重试~"
                    errorCode = ErrorStatus.UNKNOWN_ERROR
                }
            }
            return errorMsg
        }

    }


}
