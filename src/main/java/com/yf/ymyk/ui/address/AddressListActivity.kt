/*
 * Shows the user's shipping addresses in a pull-to-refresh list and lets them pick, edit, add or
 * delete one. The activity acts as the view for AddressListPresenter: it asks the presenter for
 * the list and for deletions, and the presenter answers through the contract callbacks, which
 * refill mList and hand it to AddressListAdapter. Tapping a row returns that address as the "bean"
 * extra with RESULT_OK. Edit and add open ChangeAddressActivity, and a RESULT_OK from it reloads
 * the list.
 */
package com.yf.ymyk.ui.address

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.yf.ymyk.R
import com.yf.ymyk.adapter.AddressListAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.AddressList
import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.ui.address.contract.AddressListContract
import com.yf.ymyk.ui.address.presenter.AddressListPresenter
import com.yf.ymyk.utils.ext.showToast

class AddressListActivity : BaseActivity(), View.OnClickListener, AddressListContract.View {

    private val mAdapter: AddressListAdapter by lazy { AddressListAdapter() }
    private val mPresenter: AddressListPresenter by lazy { AddressListPresenter() }

    /**
     * Holds the rows in adapter order. The click handlers index it with the adapter position, so
     * it must stay in step with what the adapter shows.
     */
    val mList: MutableList<AddressList> = ArrayList()
    /**
     * Decides whether the loading callbacks drive the swipe spinner. It starts true for the first
     * load, is set back to true on each pull-to-refresh, and hideLoading clears it.
     */
    private var isRefresh = true

    override fun attachLayoutRes(): Int = R.layout.activity_address_list

    override fun initView() {
        // The view is attached before the first data request further down in this method.
        mPresenter.attachView(this)
        ImmersionBar.setTitleBar(this, findViewById<Toolbar>(R.id.toolbar))
        findViewById<ImageView>(R.id.simple_left_img).visibility = View.VISIBLE
        findViewById<TextView>(R.id.simple_title).text = resources.getString(R.string.shipping_address)

        findViewById<ImageView>(R.id.simple_left_img).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_new_address).setOnClickListener(this)
        mPresenter.getAddressListData()

        findViewById<RecyclerView>(R.id.rv_address).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
            adapter = mAdapter
        }

        mAdapter.apply {
            bindToRecyclerView(findViewById(R.id.rv_address))
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                    when (view.id) {
                        R.id.ll_layout -> {
                            // Return the chosen address to the caller
                            val intent = Intent()
                            val listBean = mList[position]
                            intent.putExtra("bean", listBean)
                            setResult(RESULT_OK, intent)
                            finish()
                        }
                        R.id.iv_edit -> {
                            Intent(this@AddressListActivity, ChangeAddressActivity::class.java).apply {
                                // jump_type 1 with a bean opens an edit of an existing address,
                                // while the add button sends 0 with no bean. Both use request code
                                // 10002.
                                putExtra("jump_type", 1)
                                putExtra("bean", mList[position])
                                startActivityForResult(this, 10002)
                            }
                        }
                        R.id.btn_delete -> {
                            mPresenter.deleteAddress(mList[position].id)
                            // The row is removed from mList and redrawn right after the delete
                            // request is made; deleteAddressSuccess does nothing, and only a failed
                            // delete fetches the list again.
                            mList.removeAt(position)
                            notifyDataSetChanged()
                        }
                    }
                }
            })
        }

        findViewById<SwipeRefreshLayout>(R.id.swipe_layout).apply {
            // Shows the spinner for the initial load, matching isRefresh starting as true.
            isRefreshing = true
            setOnRefreshListener {
                // Load-more is switched off before the list is fetched again.
                mAdapter.setEnableLoadMore(false)
                isRefresh = true
                mPresenter.getAddressListData()
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.simple_left_img -> finish()
            R.id.tv_add_new_address -> {
                Intent(this, ChangeAddressActivity::class.java).apply {
                    putExtra("jump_type", 0)
                    startActivityForResult(this, 10002)
                }
            }
        }
    }

    override fun getAddressListDataSuccess(result: AddressListBean?) {
        // result!! throws on a null result. An empty list also clears the rows shown.
        mList.clear()
        if (result!!.list.isNotEmpty()) {
            mList.addAll(result.list)
            mAdapter.setNewData(mList)
        } else {
            mAdapter.setNewData(mList)
            ToastUtils.showToast("没有地址！！！")
        }
    }

    override fun deleteAddressSuccess(result: String?) {
    }

    /**
     * Shows the spinner only while isRefresh is true, so a reload from onActivityResult that comes
     * after the first load has finished runs without it.
     */
    override fun showLoading() {
        if (isRefresh)
            findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = isRefresh
    }

    /**
     * For example, the initial load turns the spinner on, and hideLoading turns it off and sets
     * isRefresh to false. A later reload after an edit leaves both alone until the next swipe sets
     * isRefresh to true again.
     */
    override fun hideLoading() {
        if (isRefresh) {
            isRefresh = false
            findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so a RESULT_OK from any started activity, whether add
        // or edit, reloads the whole list.
        when (resultCode) {
            Activity.RESULT_OK -> mPresenter.getAddressListData()
        }
    }
}
