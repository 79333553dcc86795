/*
 * Shows one document page in a WebView. The title passed under "Title" goes into the toolbar and
 * also picks the file name that is appended to the document address. pageTitle and pageUrl are
 * open, so a subclass can supply its own title or address.
 */
package com.yf.ymyk.ui.web

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity

/**
 * Protocol and rules pages. Starters pass only the page title ("Title"); the document shown is
 * looked up from it under the document address, a setting (system property "ymyk.doc.url").
 */
open class ProtocolWebActivity : BaseActivity() {

    override fun attachLayoutRes(): Int = R.layout.activity_web

    open fun pageTitle(): String = intent.getStringExtra("Title") ?: ""

    /**
     * An unknown or missing title, which pageTitle turns into an empty string, falls through to
     * user.html.
     */
    open fun pageUrl(): String = (System.getProperty("ymyk.doc.url") ?: "http://agreement.example/document/") +
            when (pageTitle()) {
                "隐私政策" -> "privacy.html"
                "规则声明" -> "rule.html"
                "买家须知" -> "notice.html"
                "注销账号须知" -> "unregister.html"
                else -> "user.html"
            }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<TextView>(R.id.simple_title).text = pageTitle()
        findViewById<ImageView>(R.id.simple_left_img).apply {
            visibility = View.VISIBLE
            setOnClickListener { finish() }
        }
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            loadUrl(pageUrl())
        }
    }
}
