/*
 * Holds shared string keys and one integer value in a singleton that extends EaseConstant.
 */
package com.yf.ymyk.api

import com.hyphenate.easeui.EaseConstant

object Constant : EaseConstant() {

    const val LIST = "list"
    const val MONITORS_ID = "monitors_ID"

    const val NAMESUCCESSCHANGE = "NameSuccessChange"
    const val REFLUSHTIME = 400
    const val HAS_NETWORK_KEY = "has_network"
}
