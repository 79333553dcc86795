package com.yf.ymyk.customerservice

import com.yf.ymyk.ui.web.ProtocolWebActivity

/**
 * The customer-service chat (a Live800 web page), also used for plain web pages: shows the page
 * at extra "url" under the title in extra "title" ("客服" when none is given).
 */
class Live800ChattingActivity : ProtocolWebActivity() {

    override fun pageTitle(): String = intent.getStringExtra("title") ?: "客服"

    override fun pageUrl(): String = intent.getStringExtra("url") ?: ""
}
