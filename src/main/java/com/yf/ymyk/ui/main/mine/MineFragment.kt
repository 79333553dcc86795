/*
 * The "mine" tab screen. It attaches itself to a MinePresenter in initView and asks it for the
 * personal-info detail on every resume and whenever a PersonalInfoChangeEvent reports a change.
 * The answer comes back through getInfoDetail(result), which caches it and fills the header and
 * counter views. Taps on the menu rows all go through one onClick, which drops rejected taps and
 * opens the matching screen. Several rows share a target activity and differ only by an
 * "orderType" extra. The presenter stays attached from initView until onDestroyView.
 */
package com.yf.ymyk.ui.main.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.PersonalInfoBean
import com.yf.ymyk.bean.event.PersonalInfoChangeEvent
import com.yf.ymyk.customerservice.Live800ChattingActivity
import com.yf.ymyk.ui.address.AddressListActivity
import com.yf.ymyk.ui.address.ReportActivity
import com.yf.ymyk.ui.collect.MyCollectActivity
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.order.MyOrderActivity
import com.yf.ymyk.ui.recharge.MyCouponActivity
import com.yf.ymyk.ui.setting.MyDataInfoActivity
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.RequestOptionsUtils
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), MineContract.View, View.OnClickListener {

    /**
     * Created lazily, on its first use in initView, and then kept as a single instance for the
     * life of the fragment.
     */
    private val mPresenter: MinePresenter by lazy { MinePresenter() }
    /**
     * Holds the last non-null result. It stays null until the first successful load, and a later
     * null result never clears it.
     */
    private var mInfoBean: PersonalInfoBean? = null

    companion object {
        /**
         * The value goes into the arguments bundle before the fragment is attached, so the "type"
         * int is still there when the fragment manager re-creates the fragment.
         */
        fun newInstance(type: Int): MineFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val fragment = MineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs both when the tab is shown and when it is hidden. The bar colours belong to the whole
     * window, so they stay until another screen sets its own.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_938bf8)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_938bf8)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, toolbar)
        // Attaching here, before any click or resume can start a request, lets the presenter
        // deliver results back to this view.
        mPresenter.attachView(this)
        infoLayout.setOnClickListener(this)
        mealLayout.setOnClickListener(this)
        ll_my_address.setOnClickListener(this)
        ll_my_collect.setOnClickListener(this)
        customerServiceLayout.setOnClickListener(this)
        iv_setting.setOnClickListener(this)
        tv_my_coupon.setOnClickListener(this)
        ll_all_order.setOnClickListener(this)
        ll_discount_coupon.setOnClickListener(this)
        ll_obligation.setOnClickListener(this)
        ll_drop_hipping.setOnClickListener(this)
        ll_wait_receive.setOnClickListener(this)
        ll_box.setOnClickListener(this)
        ll_goods.setOnClickListener(this)
        ll_prop.setOnClickListener(this)
        ll_peas.setOnClickListener(this)
        tv_recharge.setOnClickListener(this)
        ll_feedback.setOnClickListener(this)

    }

    /**
     * Left empty because the data is fetched in onResume instead, so it reloads every time the
     * page comes back.
     */
    override fun lazyLoad() {}

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example on return from MyDataInfoActivity, so edits made there
        // appear without a manual refresh.
        mPresenter.getInfoDetail()
    }

    override fun onClick(v: View?) {
        // When AntiShakeUtils.isValid rejects the tap, the method returns at once and no screen
        // opens.
        if (!AntiShakeUtils.isValid(v)) {
            return
        }
        // A null view matches no branch. Each branch starts its activity only through
        // activity?.let, so a tap that arrives after the fragment is detached opens nothing.
        when (v?.id) {
            com.yf.mangqu.R.id.ll_my_address -> {
                this.activity?.let {
                    startActivity(Intent(it, AddressListActivity::class.java))
                }
            }
            com.yf.mangqu.R.id.ll_my_collect -> {
                this.activity?.let {
                    startActivity(Intent(it, MyCollectActivity::class.java))
                }
            }
            com.yf.mangqu.R.id.customerServiceLayout -> {
                this.activity?.let {
                    // Opens the in-app web chat with a fixed chat address, a flag that hides the
                    // page's own navigation bar, and a title.
                    startActivity(
                        Intent(it, Live800ChattingActivity::class.java)
                            .putExtra("url", "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID&s=1")
                            .putExtra("h5_nav_hidden", true)
                            .putExtra("title", "客服")
                    )
                }
            }
            com.yf.mangqu.R.id.iv_setting -> {
                this.activity?.let {
                    startActivity(Intent(it, MyDataInfoActivity::class.java))
                }
            }
            // The recharge button and the coupon entry open the same screen.
            com.yf.mangqu.R.id.tv_recharge, com.yf.mangqu.R.id.tv_my_coupon -> {
                this.activity?.let {
                    startActivity(Intent(it, MyCouponActivity::class.java))
                }
            }
            // MyOrderActivity gets an "orderType" extra that depends on the row: 0 for all orders
            // here, then 1 for ll_obligation, 2 for ll_drop_hipping and 3 for ll_wait_receive.
            com.yf.mangqu.R.id.ll_all_order -> {
                this.activity?.let {
                    startActivity(Intent(it, MyOrderActivity::class.java).putExtra("orderType", 0))
                }
            }
            com.yf.mangqu.R.id.ll_discount_coupon -> {
                this.activity?.let {
                    startActivity(Intent(it, ChooseDiscountCouponActivity::class.java))
                }
            }
            com.yf.mangqu.R.id.ll_obligation -> {
                this.activity?.let {
                    startActivity(Intent(it, MyOrderActivity::class.java).putExtra("orderType", 1))
                }
            }
            com.yf.mangqu.R.id.ll_drop_hipping -> {
                this.activity?.let {
                    startActivity(Intent(it, MyOrderActivity::class.java).putExtra("orderType", 2))
                }
            }
            com.yf.mangqu.R.id.ll_wait_receive -> {
                this.activity?.let {
                    startActivity(Intent(it, MyOrderActivity::class.java).putExtra("orderType", 3))
                }
            }
            // MyWarehouseActivity gets an "orderType" extra that depends on the row: 0 for ll_box,
            // 1 for ll_goods and 2 for ll_prop.
            com.yf.mangqu.R.id.ll_box -> {
                this.activity?.let {
                    startActivity(Intent(it, MyWarehouseActivity::class.java).putExtra("orderType", 0))
                }
            }
            com.yf.mangqu.R.id.ll_goods -> {
                this.activity?.let {
                    startActivity(Intent(it, MyWarehouseActivity::class.java).putExtra("orderType", 1))
                }
            }
            com.yf.mangqu.R.id.ll_prop -> {
                this.activity?.let {
                    startActivity(Intent(it, MyWarehouseActivity::class.java).putExtra("orderType", 2))
                }
            }
            // Sends orderType 0, the same value as the ll_box row.
            com.yf.mangqu.R.id.ll_peas -> {
                this.activity?.let {
                    startActivity(Intent(it, MyWarehouseActivity::class.java).putExtra("orderType", 0))
                }
            }
            com.yf.mangqu.R.id.ll_feedback -> {
                this.activity?.let {
                    startActivity(Intent(it, ReportActivity::class.java))
                }
            }
        }
    }

    override fun getInfoDetail(result: PersonalInfoBean?) {
        // A null result changes neither the views nor mInfoBean, so the page keeps showing the
        // last loaded data.
        if (result != null) {
            // The result goes into UserCache before any view is touched, so it is cached even if a
            // later view update throws.
            UserCache.saveUseInfo(result)
            mInfoBean = result
            name.text = result.nickname
            // The value is shown after a fixed label, for example nowMoney 120 is shown as
            // "点券：120".
            tv_coupon.text = "点券：${result.nowMoney}"
            tv_box_count.text = result.boxAmount.toString()
            tv_goods_count.text = result.goodsAmount.toString()
            tv_prop_count.text = result.propAmount.toString()
            tv_my_peas.text = result.integral.toString()
            // requireContext() throws if the fragment is no longer attached when the result
            // arrives.
            Glide.with(requireContext()).load(result.avatar).apply(RequestOptionsUtils.getMineRequestOptions()).into(avatar)
        }
    }

    /**
     * Delivered on the main thread, so the presenter call starts from the UI thread. An event
     * whose isChange is false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPersonalInfoChangeEvent(event: PersonalInfoChangeEvent) {
        if (event.isChange) {
            mPresenter.getInfoDetail()
        }
    }

    override fun showLoading() {
        // Opens the shared loading dialog with the on_loading string. hideLoading closes it again
        // using the same context.
        ViewLoadingNew.show(context, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    /** The pager drops this page's view when it is rebuilt or the screen closes: pending requests go with it. */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}
