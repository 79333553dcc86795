/*
 * Screen with a title bar, an invite button and a pop-up image, driven by ReplaceListPresenter
 * through ReplaceListContract.View. Tapping the invite button shows a loading dialog and asks the
 * presenter for pop info. The presenter's showPopImage callback makes the image visible, and
 * tapping the image hides it again. The back icon closes the screen.
 */
package com.yf.ymyk.ui.peopleaward

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.UserBoxListBean
import com.yf.ymyk.ui.replace.contract.ReplaceListContract
import com.yf.ymyk.ui.replace.presenter.ReplaceListPresenter
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_people_award.*

class NewpeopleAwardActivity : BaseActivity(), View.OnClickListener,ReplaceListContract.View{

    // Built lazily on first access in initView, where attachView runs before any click can reach
    // getPopInfo.
    private val mPresenter: ReplaceListPresenter by lazy { ReplaceListPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_people_award
    }

    override fun initView() {
        mPresenter.attachView(this)
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "拉新"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        iv_invite.setOnClickListener(this)
        // The pop-up image handles its own clicks, so onClick needs no case for it.
        img_pop.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                img_pop.visibility = View.GONE
            }
        })
    }

    override fun onClick(view: View?) {
        when(view?.id) {
           R.id.simple_left_img -> {
               finish()
            }
            R.id.iv_invite -> {
                // The dialog is opened here, not in the presenter, and stays until hideLoading is
                // called.
                showLoading()
                //获取弹窗
                mPresenter.getPopInfo()
            }
        }
    }

    override fun getUserBoxListSuccess(result: List<UserBoxListBean>) {

    }

    override fun replacementSuccess(result: String) {

    }

    override fun showPopImage() {
        img_pop.visibility = View.VISIBLE
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    // Every error reaches the user as a toast.
    override fun showError(errorMsg: String) {
        showToast(this,errorMsg)
    }
}
