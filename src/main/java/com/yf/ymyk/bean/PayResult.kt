package com.yf.ymyk.bean

/**
 * Result map of Alipay payV2; resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<*, *>) {
    val resultStatus: String? = rawResult["resultStatus"] as String?
    val result: String? = rawResult["result"] as String?
}
