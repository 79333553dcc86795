/*
 * Shows one product's detail screen. It reads a product id from the launching intent and asks the
 * presenter to load that product. The presenter calls back into getShopDetailSuccess, which fills
 * the name, points, price, image banner and HTML description. The collect icon sends either a
 * cancel or an add request depending on the collected flag, and the two success callbacks update
 * both the flag and the icon. The buy button opens a SKU dialog with whatever detail has loaded so
 * far.
 */
package com.yf.ymyk.ui.shop

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.gyf.immersionbar.ImmersionBar
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.yf.ymyk.R
import com.yf.ymyk.adapter.BannerAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.customerservice.Live800ChattingActivity
import com.yf.ymyk.dialog.ChooseSKUDialogFragment
import com.yf.ymyk.ui.shop.contract.ShopDetailContract
import com.yf.ymyk.ui.shop.presenter.ShopDetailPresenter
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.activity_shop_detail.*

class ShopDetailActivity : BaseActivity(), ShopDetailContract.View, View.OnClickListener {

    // Set from userCollect when the detail loads, and changed again only by the add and cancel
    // success callbacks. After a failed request the flag stays the same, so the next tap sends the
    // same request again.
    private var collected = false
    // If the launching intent has no "shopId" extra, getInt returns 0 and detail is requested for
    // id 0.
    private var shopId = 0
    // Stays null until the detail callback arrives, so tapping buy earlier passes null to the SKU
    // dialog.
    private var mData: ShopDetailBean? = null
    private var mProgressBar: ProgressBar? = null
    // In getShopDetailSuccess, a non-empty value here is loaded instead of the product's HTML.
    private var mUrl = ""
    private var mHtmlData = ""
    // Collects every non-empty slider image URL, and the banner adapter is built over this list.
    private val mImageList = mutableListOf<String>()

    private val mPresenter by lazy { ShopDetailPresenter() }

    override fun attachLayoutRes(): Int = R.layout.activity_shop_detail

    override fun initView() {
        // Must run before getShopDetail so the presenter has a view to deliver its callbacks to.
        mPresenter.attachView(this)
        intent?.extras?.let { extras ->
            shopId = extras.getInt("shopId")
            // Only whether the "buy" extra exists matters: any string hides rl_layout, and the
            // value itself is never read.
            extras.getString("buy")?.let {
                rl_layout.visibility = View.GONE
            }
        }

        UserCache.getUserInfo()?.let {
            tv_peas.text = "豆豆：${it.integral}"
        }
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "商品详情"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        iv_service.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        tv_buy.setOnClickListener(this)
        // Creates a thin horizontal bar as a child of the WebView. The height of 3 is in pixels,
        // because LayoutParams sizes are pixel values.
        mProgressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3)
        mProgressBar!!.layoutParams = lp
        webView.addView(mProgressBar)
        initWebView()
        mPresenter.getShopDetail(shopId)
    }

    // Where a setting is assigned twice, the later value wins. As a result, zoom stays supported
    // but the on-screen zoom controls end up hidden.
    private fun initWebView() {
        webView.settings.useWideViewPort = true // the same as <meta name="viewport" content="width=device-width, initial-scale=1.0"/>
        webView.settings.loadWithOverviewMode = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = false
        webView.settings.displayZoomControls = true  //是否显示缩放按钮，默认false
        webView.settings.blockNetworkImage = false
        webView.settings.loadsImagesAutomatically = true
        webView.settings.defaultTextEncodingName = "utf-8"
        // Each load goes to the network and ignores cached content.
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.displayZoomControls = false
        //屏幕自适应网页,如果网页宽度超过屏幕显示会一部分删除线无法显示
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true //将图片调整到适合webview的大小
        // Fixes text scaling at 100 percent.
        webView.settings.textZoom = 100
        //支持js
        webView.settings.javaScriptEnabled = true
        //支持通过js打开新窗口
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            com.yf.mangqu.R.id.iv_service -> {
                startActivity(Intent(this, Live800ChattingActivity::class.java).apply {
                    putExtra("url", "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID&s=1")
                })

            }
            com.yf.mangqu.R.id.iv_collect -> {
                // Sends a cancel request when the product is already collected, and an add request
                // otherwise.
                if (collected) mPresenter.cancelCollect(shopId)
                else mPresenter.addCollect("",shopId)
            }
            com.yf.mangqu.R.id.tv_buy -> {
                val dialog = ChooseSKUDialogFragment()
                    .newInstance(mData)
                dialog.show(
                    supportFragmentManager,
                    "ShopDetailActivity"
                )
            }
        }
    }

    override fun getShopDetailSuccess(result: ShopDetailBean?) {
        result?.let {
            mData = it
            tv_name.text = it.productInfo.storeName
            tv_my_peas.text = "豆豆：${it.integral}"
            tv_my_ticket.text = "¥ ${it.productInfo.price}"
            // Blank entries are skipped, so ["a", "", "b"] gives a two-slide banner.
            it.sliderImageList.forEach { item ->
                if (!TextUtils.isEmpty(item))
                    mImageList.add(item)
            }
            val mAdapterBanner = BannerAdapter(mImageList)
            findViewById<com.youth.banner.Banner<String, BannerAdapter>>(R.id.banner).run {
                setAdapter(mAdapterBanner)
                addBannerLifecycleObserver(this@ShopDetailActivity)//添加生命周期观察者
                setIndicator(CircleIndicator(this@ShopDetailActivity))
            }
            // The match is case-sensitive, so every "<img" but not "<IMG" gets the extra
            // attributes. For example, <img src="x"> becomes <img height="auto"; width="100%"
            // src="x">.
            mHtmlData = it.productInfo.content.replace("<img","<img height=\"auto\"; width=\"100%\"",false)
            if (!TextUtils.isEmpty(mUrl)) webView.loadUrl(mUrl)
            else webView.loadDataWithBaseURL(null, mHtmlData, "text/html", "utf-8", null)
            // Syncs the flag with the server value so the next tap on the collect icon chooses the
            // right request.
            collected = mData!!.userCollect
            if (mData!!.userCollect) {
                iv_collect.setImageResource(R.drawable.icon_collection_check)
            } else {
                iv_collect.setImageResource(R.drawable.icon_collection_uncheck)
            }
        }
    }

    // The result string is ignored, and only the flag and icon change.
    override fun addCollectSuccess(result: String?) {
        ToastUtils.showToast("收藏成功")
        collected = true
        iv_collect.setImageResource(R.drawable.icon_collection_check)
    }

    override fun cancelCollectSuccess(result: String?) {
        ToastUtils.showToast("取消收藏成功")
        collected = false
        iv_collect.setImageResource(R.drawable.icon_collection_uncheck)
    }

    override fun showLoading() {
        // Shows a loading dialog with the on_loading string while the presenter works, and
        // hideLoading dismisses it.
        ViewLoadingNew.show(this, resources.getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        // Shows the presenter's error message as a toast and leaves the screen state unchanged.
        showToast(this, errorMsg)
    }
}
