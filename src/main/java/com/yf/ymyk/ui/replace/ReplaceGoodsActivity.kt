/*
 * Shows a replacement screen built from the list of OpenPayResultBean passed in the starting
 * Intent. It uses three lists: a top row of entries, a middle list of chosen replacements and a
 * two-column grid of the products linked to the checked top entry. Tapping a top entry checks it
 * and refills the grid. Toggling a grid item keeps mSubmitList in step, and the middle list shows
 * that list. The submit button hands mSubmitList to ReplaceListPresenter, and a success callback
 * closes the screen.
 */
package com.yf.ymyk.ui.replace

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.adapter.ExchangeGoodsBottomListAdapter
import com.yf.ymyk.adapter.ExchangeGoodsMiddleListAdapter
import com.yf.ymyk.adapter.ExchangeGoodsTopListAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.bean.ProductRelevancy
import com.yf.ymyk.bean.ReplaceListRequestBean
import com.yf.ymyk.bean.UserBoxListBean
import com.yf.ymyk.dialog.CommonDialogFragment
import com.yf.ymyk.ui.replace.contract.ReplaceListContract
import com.yf.ymyk.ui.replace.presenter.ReplaceListPresenter
import com.yf.ymyk.ui.search.SearchActivity
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_replace_goods.*

class ReplaceGoodsActivity : BaseActivity(), ReplaceListContract.View, View.OnClickListener {
    // Index of the checked top entry. It tags each new submission and picks the userBoxId from
    // mTopList, so it must stay a valid index into mTopList.
    var mTopSelectPosition = 0
    private val mPresenter by lazy { ReplaceListPresenter() }

    private val mTopAdapter by lazy {
        ExchangeGoodsTopListAdapter()
    }

    private val mMiddleAdapter by lazy {
        ExchangeGoodsMiddleListAdapter()
    }

    private val mBottomAdapter by lazy {
        ExchangeGoodsBottomListAdapter()
    }

    // Filled from resultBean in loadPageData and handed to the top adapter, so adapter positions
    // match indexes here.
    var mTopList = mutableListOf<OpenPayResultBean>()
    // Each entry stores the top position it was chosen under. This lets the toggle handler drop or
    // replace choices for the current top entry only.
    var mSubmitList = mutableListOf<ReplaceListRequestBean>()
    // The bottom adapter is given this same list object. Clearing and refilling it, then notifying
    // the adapter, changes what the grid shows.
    var mBottomList = mutableListOf<ProductRelevancy>()

    private var resultBean: List<OpenPayResultBean> = emptyList()
    override fun attachLayoutRes(): Int = R.layout.activity_replace_goods

    override fun initView() {
        mPresenter.attachView(this)
        // Unchecked cast: the "extra_data" extra must be a serialized List of OpenPayResultBean,
        // or this line throws.
        resultBean = intent.getSerializableExtra("extra_data") as List<OpenPayResultBean>
        ImmersionBar.setTitleBar(this, toolbar)
        simple_title.text = "置换好物"
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        iv_submit.setOnClickListener(this)
        iv_cancel.setOnClickListener(this)
        //TOP
        rv_top_view.apply {
            adapter = mTopAdapter
        }
        mTopAdapter.apply {
            bindToRecyclerView(rv_top_view)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            // Checks only the tapped entry by comparing each item with it, then loads that entry's
            // products into the grid. A null productRelevancyList throws here.
            setOnItemClickListener { adapter, view, position ->
                val data = mTopAdapter.data[position]
                mTopSelectPosition = position
                mTopAdapter.data.forEach {
                    it.checked = data == it
                }
                mTopAdapter.notifyDataSetChanged()

                mBottomList.clear()
                mBottomList.addAll(data.productRelevancyList!!)
                mBottomAdapter.notifyDataSetChanged()
            }
            // A child-view click on a top entry opens the detail page for that entry's productId.
            setOnItemChildClickListener { adapter, view, position ->
                val data = mTopAdapter.data[position]
                startDetail(
                    data.productId,
                )
            }
        }
        //middle
        rv_middle_list.apply {
            layoutManager = LinearLayoutManager(this@ReplaceGoodsActivity)
            addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(this@ReplaceGoodsActivity, 1f)))
            adapter = mMiddleAdapter
        }
        mMiddleAdapter.apply {
            bindToRecyclerView(rv_middle_list)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            // The middle adapter was given mSubmitList, so the same position indexes that list.
            setOnItemClickListener { adapter, view, position ->
                startDetail(
                    mSubmitList[position].productId,
                )
            }
        }
        //bottom
        rv_bottom_list.apply {
            layoutManager = GridLayoutManager(context, 2)
            addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(this@ReplaceGoodsActivity, 1f)))
            adapter = mBottomAdapter
        }
        mBottomAdapter.apply {
            bindToRecyclerView(rv_bottom_list)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemClickListener { adapter, view, position ->
                startDetail(
                    mBottomAdapter.data[position].id,
                )
            }
            setOnItemChildClickListener { adapter, view, position ->
                when (view?.id) {
                    // Keeps at most one grid item selected. Tapping the selected item clears it,
                    // and tapping another item moves the selection there.
                    com.yf.mangqu.R.id.toggle_button -> {
                        mBottomAdapter.data.forEachIndexed { index, item ->
                            if (index == position) {
                                item.isSelect = !item.isSelect
                            } else {
                                item.isSelect = false
                            }
                        }
                        mBottomAdapter.notifyDataSetChanged()
                        // drop submitted items of the current top position that are no longer selected
                        val iterator = mSubmitList.listIterator()
                        while (iterator.hasNext()) {
                            val submitItem = iterator.next()
                            // Only submissions whose position equals mTopSelectPosition can match,
                            // so choices made under other top entries are left alone.
                            val productBean = mBottomList.firstOrNull { it -> it.id == submitItem.productId && submitItem.position == mTopSelectPosition }
                            if (productBean != null && !productBean.isSelect) {
                                iterator.remove()
                            }
                        }
                        // Example: A is selected and submitted, and the user taps B. The loop
                        // above removes A's entry because A is now unselected, then B is added
                        // here. Tapping A again while it is selected removes its entry and adds
                        // nothing.
                        val bottom = mBottomList.firstOrNull { it.isSelect == true }
                        bottom?.let {
                            // image and storeName must be non-null, or this throws.
                            mSubmitList.add(
                                ReplaceListRequestBean(
                                    mTopSelectPosition,
                                    bottom.id,
                                    mTopList[mTopSelectPosition].userBoxId,
                                    bottom.image!!,
                                    bottom.storeName!!
                                )
                            )
                        }

                        // Passes mSubmitList itself, which the middle click handler relies on when
                        // it indexes the list.
                        mMiddleAdapter.setNewData(mSubmitList)
                    }
                }
            }
        }

        loadPageData()
    }

    override fun onBackPressed() {
        // The callback calls finish() whatever code it receives.
        CommonDialogFragment().newInstance("离开本页将不能进行置换，是否确定退出？")
            .apply {
                setCallbackListener(object : CommonDialogFragment.CallBackListener {
                    override fun callback(code: Int, params: String?) {
                        finish()
                    }
                })
            }
            .show(supportFragmentManager, "ReplaceGoodsActivity")
    }

    // Opens ShopDetailActivity for the product id, with "buy" set to the string "false".
    private fun startDetail(productId: Int) {
        val intent = Intent(this, ShopDetailActivity::class.java)
        intent.putExtra(SearchActivity.FRAGMENTTYPE, SearchActivity.FRAGMENTTYPE)
        intent.putExtra("shopId", productId)
        intent.putExtra("buy", "false")
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img, com.yf.mangqu.R.id.iv_cancel -> {
                onBackPressed()
            }
            com.yf.mangqu.R.id.iv_submit -> {
                //提交
                mPresenter.replacementSuccess(mSubmitList.size, mSubmitList)
            }
        }

    }

    private fun loadPageData() {
        mTopList.clear()
        mTopList.addAll(resultBean)

        mBottomList.clear()
        // Shows the first top entry's products so the grid matches mTopSelectPosition = 0.
        mBottomList.addAll(resultBean[0].productRelevancyList!!)
        mBottomAdapter.setNewData(mBottomList)
        mTopAdapter.setNewData(mTopList)
    }

    // Required by ReplaceListContract.View; this screen does nothing with the result.
    override fun getUserBoxListSuccess(result: List<UserBoxListBean>) {

    }

    // Called after a successful submit; it shows a toast and closes the screen without the leave
    // dialog.
    override fun replacementSuccess(result: String) {
        showToast("置换成功")
        finish()
    }

    // Required by the contract and left empty.
    override fun showPopImage() {

    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun onDestroy() {
        // Detaches the presenter before the Activity is torn down.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }


}
