/*
 * Screen for submitting a report: the user types content, a phone number and a name, and a tick
 * image sends them through ReportPresenter. initView attaches this activity as the presenter's
 * view before any click can reach it, so the presenter's loading, error and reportEnd callbacks
 * land here. A successful submission shows a toast and closes the screen. A rejected or failed one
 * leaves the form filled in and shows the error text.
 */
package com.yf.ymyk.ui.address

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.ui.address.contract.ReportContract
import com.yf.ymyk.ui.address.presenter.ReportPresenter
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_report.*

//举报信息
class ReportActivity : BaseActivity(), ReportContract.View, View.OnClickListener {

    private val mPresenter by lazy { ReportPresenter() }

    override fun attachLayoutRes(): Int = R.layout.activity_report

    override fun initView() {
        super.initView()
        mPresenter.attachView(this)

        et_content.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {

                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Counts characters after trimming, so typing "  ab " shows 2/200.
                    tv_num.text = "${et_content.text.toString().trim().length}/200"
                }
            })

        img_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_confirm -> {
                var content = et_content.text.toString().trim()
                var phone = et_phone.text.toString().trim()
                var name = et_username.text.toString().trim()
                // Checks run content, phone, then name, and stop at the first blank one, so each
                // tap shows at most one toast.
                if (content == "") {
                    showToast("请输入内容信息")
                    return
                }
                if (phone == "") {
                    showToast("请输入联系方式")
                    return
                }
                if (name == "") {
                    showToast("请输入您的姓名")
                    return
                }
                // Argument order here is content, name, phone, unlike the local declarations, and
                // no pictures are attached.
                mPresenter.addReportInfo(content, name, phone, emptyList())
            }
        }
    }

    override fun reportEnd() {
        showToast("数据提交成功！")
        finish()
    }

    /**
     * 显示加载框
     */
    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    /**
     * 隐藏加载框
     */
    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    /**
     * 加载失败
     */
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }
}
