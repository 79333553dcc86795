/*
 * Builds a box detail screen from a BoxHomeBean passed under the "bean" extra. initView reads that
 * bean first and uses it for the title, the price button, five grade percentages and a looping PAG
 * animation. It then asks BoxDetailListPresenter for the box's products, which arrive in
 * getBoxListSuccess and fill a two-column grid. Tapping a product opens ShopDetailActivity with
 * its productId, and either open button shows OpenBoxDialogFragment for the same bean. The
 * presenter is attached in initView and detached in onDestroy.
 */
package com.yf.ymyk.ui.box

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.adapter.BoxListAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.BoxDetailListBean
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.Product
import com.yf.ymyk.dialog.OpenBoxDialogFragment
import com.yf.ymyk.ui.box.contract.BoxDetailListContract
import com.yf.ymyk.ui.box.presenter.BoxDetailListPresenter
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ScreenUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_box_detail.*
import java.io.File
import java.io.Serializable
import java.text.DecimalFormat
import org.libpag.PAGFile

class BoxDetailActivity : BaseActivity(), BoxDetailListContract.View, View.OnClickListener {

    private val mPresenter by lazy { BoxDetailListPresenter() }
    private val mAdapter by lazy { BoxListAdapter() }
    /**
     * Holds the products in grid order, so the item click listener reads the tapped product by its
     * adapter position from here.
     */
    private var mList = mutableListOf<Product>()
    /**
     * Set only from the intent extras in initView; if no extras arrive, the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBean: BoxHomeBean
    private var pagFileOpen: PAGFile? = null
    private var screenHeight: Int = 0

    override fun attachLayoutRes(): Int {
        return R.layout.activity_box_detail
    }

    override fun initView() {
        mPresenter.attachView(this)
        screenHeight = ScreenUtils.getScreenHeight(this)
        intent?.extras?.let {
            // A missing "bean" key yields null, and the cast to the non-null BoxHomeBean then
            // throws.
            mBean = it.getSerializable("bean") as BoxHomeBean
        }
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "盲盒详情"
        simple_left_img.isVisible = true
        simple_left_img.setOnClickListener(this)
        pag_open_box.text = "开启盲盒（¥${mBean.price}）"
        pag_open_box.setOnClickListener(this)
        iv_open_box.setOnClickListener(this)
        // Each grade is a fraction shown as a percent with one decimal; for example, 0.1234
        // becomes 12.34 and is shown as "12.3%".
        val df = DecimalFormat("0.0")
        tv_value_1.text = df.format(mBean.gradeOne * 100.0) + "%"
        tv_value_2.text = df.format(mBean.gradeTwo * 100.0) + "%"
        tv_value_3.text = df.format(mBean.gradeThree * 100.0) + "%"
        tv_value_4.text = df.format(mBean.gradeFour * 100.0) + "%"
        tv_value_5.text = df.format(mBean.gradeFive * 100.0) + "%"
        val from: File = ContextCompat.getCodeCacheDir(this)
        val fromDir = from.absolutePath + "/"

        //优先加载缓存中的盲盒动画，不存在时加载 assets 中的 test.pag
        val fileBox = File(
            fromDir + mBean.boxId + "-" + "box" + "-" + mBean.updateTime + ".pag"
        )
        pagFileOpen = if (fileBox.exists()) {
            PAGFile.Load(fileBox.absolutePath)
        } else {
            PAGFile.Load(this.assets, "test.pag")
        }
        pag_top_view.setComposition(pagFileOpen)
        pag_top_view.freeCache()
        //设置循环播放次数，-1表示无限循环
        pag_top_view.setRepeatCount(-1)
        pag_top_view.play()

        // The floating open button appears only after scrolling past one full height of the scroll
        // view; with a height of 1200 px, a scrollY of 1300 shows it and 800 hides it.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            iv_open_box.isVisible = scrollY > scrollView.height
        })

        rv_all_shop.layoutManager =
            GridLayoutManager(rv_all_shop.context, 2)
        rv_all_shop.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(this, 1f)))
        rv_all_shop.adapter = mAdapter
        mAdapter.bindToRecyclerView(rv_all_shop)
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val pairs = arrayListOf<Pair<String, Any>>(
                Pair(SearchActivity.FRAGMENTTYPE, SearchActivity.FRAGMENTTYPE),
                Pair("shopId", mList[position].productId),
                Pair("buy", "false")
            )
            val intent = Intent(this, ShopDetailActivity::class.java)
            // put each extra with the overload matching its runtime type
            for ((name, value) in pairs) {
                // Branch order matters: String is matched before CharSequence, and both Array and
                // ArrayList are matched before Serializable. A value of any type not listed is
                // skipped without being added.
                when (value) {
                    is Int -> intent.putExtra(name, value)
                    is Byte -> intent.putExtra(name, value)
                    is Char -> intent.putExtra(name, value)
                    is Short -> intent.putExtra(name, value)
                    is Boolean -> intent.putExtra(name, value)
                    is Long -> intent.putExtra(name, value)
                    is Float -> intent.putExtra(name, value)
                    is Double -> intent.putExtra(name, value)
                    is String -> intent.putExtra(name, value)
                    is CharSequence -> intent.putExtra(name, value)
                    is Parcelable -> intent.putExtra(name, value)
                    is Array<*> -> intent.putExtra(name, value as Serializable)
                    is ArrayList<*> -> intent.putExtra(name, value)
                    is Serializable -> intent.putExtra(name, value)
                    is BooleanArray -> intent.putExtra(name, value)
                    is ByteArray -> intent.putExtra(name, value)
                    is ShortArray -> intent.putExtra(name, value)
                    is CharArray -> intent.putExtra(name, value)
                    is IntArray -> intent.putExtra(name, value)
                    is LongArray -> intent.putExtra(name, value)
                    is FloatArray -> intent.putExtra(name, value)
                    is DoubleArray -> intent.putExtra(name, value)
                    is Bundle -> intent.putExtra(name, value)
                    is Intent -> intent.putExtra(name, value)
                }
            }
            startActivity(intent)
        }
        // The box id is sent as text; products come back through getBoxListSuccess.
        mPresenter.getBoxList(mBean.id.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.simple_left_img -> {
                finish()
            }
            // The floating button and the animated price button both open the same dialog for the
            // current bean.
            R.id.iv_open_box, R.id.pag_open_box -> {
                //本地盲盒弹窗
                val openBoxDialog =
                    OpenBoxDialogFragment().newInstance(mBean, "")
                openBoxDialog.show(supportFragmentManager, "BoxImageFragment")
            }
        }
    }

    override fun getBoxListSuccess(result: BoxDetailListBean?) {
        // A null result leaves the current list unchanged; otherwise the list is cleared and
        // refilled, so a repeated call replaces items instead of appending them.
        result?.let {
            mList.clear()
            mList.addAll(result.productList)
            mAdapter.setNewData(mList)
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        this.showToast(errorMsg)
    }

    override fun onDestroy() {
        // Detaches the view before the activity is torn down, so later presenter results no longer
        // reach it.
        mPresenter.detachView()
        super.onDestroy()
    }
}
