/*
 * Shows an about screen whose back button closes it and whose three rows each open
 * Live800ChattingActivity on a fixed web page. The title bar and rows are wired in initView, and
 * all clicks are dispatched in onClick.
 */
package com.yf.ymyk.ui.setting

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.customerservice.Live800ChattingActivity
import com.yf.ymyk.utils.AntiShakeUtils
import org.jetbrains.anko.startActivity

/**
 * Acts as its own click listener for the back image and the three rows registered in initView.
 */
class AboutActivity : BaseActivity(), View.OnClickListener {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        // The title bar's left image is made visible here and then used as the back button.
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)
        findViewById<TextView>(R.id.simple_title).text = "关于我们"
        findViewById<LinearLayout>(R.id.companyLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.statementLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.updateLayout).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // AntiShakeUtils.isValid screens every click first; when it rejects the view, onClick
        // returns without doing anything.
        if (!AntiShakeUtils.isValid(v)) return
        // Click ids are resolved against the com.yf.mangqu resource class
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            com.yf.mangqu.R.id.companyLayout -> {
                // Each row starts the same activity with three extras: a page url, h5_nav_hidden
                // set to true, and a title string.
                startActivity<Live800ChattingActivity>("url" to "http://203.0.113.10:8050/healthy/doc/profile.html", "h5_nav_hidden" to true, "title" to "公司介绍")
            }
            com.yf.mangqu.R.id.statementLayout -> {
                startActivity<Live800ChattingActivity>("url" to "http://admin.example/document/user.html","h5_nav_hidden" to true, "title" to "用户协议")

            }
            com.yf.mangqu.R.id.updateLayout -> {
                startActivity<Live800ChattingActivity>("url" to "http://admin.example/document/privacy.html", "h5_nav_hidden" to true, "title" to "隐私协议")

            }
        }
    }

}
