/*
 * Runs the screen for picking up blind box goods. It reads the product, attribute id, box id and
 * quantity from the launching intent, then asks the presenter for the address list. The first
 * address, or one chosen in AddressListActivity, sets addressId and starts a freight query whose
 * result lands in freightPrice. Confirming compares the cached user's balance with freightPrice
 * and then either requests the pick or shows a recharge tip; a positive freight first goes through
 * a freight tip dialog. The presenter is attached in initView and detached in onDestroy.
 */
package com.yf.ymyk.ui.warehouse

import android.content.Intent
import android.view.View

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.AddressList
import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.dialog.FreightTipDialogFragment
import com.yf.ymyk.dialog.PickGoodsSuccessDialogFragment
import com.yf.ymyk.dialog.RechargeTipDialogFragment
import com.yf.ymyk.ui.address.AddressListActivity
import com.yf.ymyk.ui.order.MyOrderActivity
import com.yf.ymyk.ui.recharge.MyCouponActivity
import com.yf.ymyk.ui.warehouse.contract.BoxPickDetailContract
import com.yf.ymyk.ui.warehouse.presenter.BoxPickDetailPresenter
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew

import kotlinx.android.synthetic.main.activity_box_pick_goods_detail.*

class BoxPickGoodsDetailActivity : BaseActivity(), BoxPickDetailContract.View, View.OnClickListener {

    // Built lazily, so it first exists at the attachView call in initView.
    private val mPresenter by lazy { BoxPickDetailPresenter() }

    private var mData: ShopDetailBean? = null


    // Stays 0 until an address is loaded or chosen, and is passed as is to both the freight and
    // pick requests.
    private var addressId = 0
    private var attrValueId = 0
    private var userBoxId = 0

    // The default of 1 only holds without extras; with extras, Bundle.getInt gives 0 when
    // "quantity" is absent.
    private var quantity = 1       //盲盒数量

    /** The recharge tip's 去充值 opens the recharge screen. */
    private val toRecharge = object : RechargeTipDialogFragment.CallBackListener {
        // Both recharge tip dialogs share this listener; code and s are ignored.
        override fun callback(code: Int, s: String) {
            startActivity(Intent(this@BoxPickGoodsDetailActivity, MyCouponActivity::class.java))
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_box_pick_goods_detail
    }

    override fun initView() {

        mPresenter.attachView(this)
        intent?.extras?.run {
            mData = this.getSerializable("bean") as ShopDetailBean
            attrValueId = this.getInt("attrValueId")
            userBoxId = this.getInt("boxId")
            quantity = this.getInt("quantity")

        }

        ImmersionBar.setTitleBar(this, toolbar)
        simple_left_img.visibility = View.VISIBLE
        simple_title.text = resources.getString(R.string.box_buy_detail)
        simple_left_img.setOnClickListener(this)
        ll_address.setOnClickListener(this)
        iv_confirm.setOnClickListener(this)
        Glide.with(this).load(mData!!.productInfo.image).into(iv_img)
        tv_name.text = mData!!.productInfo.storeName                        //名称
        tv_quantity.text = "x" + quantity

        // Starts the chain: address list, then getuserTakeBoxFreight, then freightPrice.
        mPresenter.getAddressListData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.simple_left_img -> {
                finish()
            }
            R.id.ll_address -> {
                val intent = Intent(this, AddressListActivity::class.java)
                startActivityForResult(intent, 10001)
            }
            R.id.iv_confirm ->{
                UserCache.getUserInfo()?.let {
                    // freightPrice is 0.0 until the freight reply arrives, so a tap before that
                    // takes the else branch.
                    if (freightPrice > 0) {
                        val freightTipDialogFragment =
                            FreightTipDialogFragment().newInstance("")
                        // Confirming the freight tip picks the goods, or asks for a recharge if the balance is short
                        freightTipDialogFragment.setCallbackListener(
                            object : FreightTipDialogFragment.CallBackListener {
                                override fun callback(code: Int, s: String?) {
                                    freightTipDialogFragment.dismiss()
                                    // The balance is the nowMoney of the user read when confirm
                                    // was tapped. For example, "5.00" against a freight of 8.0
                                    // gives 5.0 < 8.0, so the recharge tip shows instead of the
                                    // pick.
                                    if (it.nowMoney!!.toDouble() >= freightPrice) {
                                        mPresenter.getPickGoods(addressId, attrValueId, userBoxId)
                                    } else {
                                        val rechargeTipDialogFragment =
                                            RechargeTipDialogFragment().newInstance("")
                                        rechargeTipDialogFragment.setCallbackListener(toRecharge)
                                        rechargeTipDialogFragment.show(
                                            supportFragmentManager,
                                            "BoxPickGoodsDetailActivity"
                                        )
                                    }
                                }
                            })
                        freightTipDialogFragment.show(
                            supportFragmentManager,
                            "BoxPickGoodsDetailActivity"
                        )


                    } else {
                        // With freightPrice at 0.0, any balance of zero or more passes, so the
                        // pick is requested at once with no tip.
                        if (it.nowMoney!!.toDouble() >= freightPrice) {
                            mPresenter.getPickGoods(addressId,attrValueId,userBoxId)
                        }else{
                            val rechargeTipDialogFragment =
                                RechargeTipDialogFragment().newInstance("")
                            rechargeTipDialogFragment.setCallbackListener(toRecharge)
                            rechargeTipDialogFragment.show(
                                supportFragmentManager,
                                "BoxPickGoodsDetailActivity"
                            )
                        }
                    }
                }



            }

        }
    }

    override fun getAddressListDataSuccess(result: AddressListBean?) {
        result?.let {
            if (it.list.isNotEmpty()) {
                // Only the first address in the list is used.
                val address = it.list[0]
                tv_address_name.text = address.realName
                tv_address_phone.text = address.phone
                tv_detail_address.text =
                    address.province + address.city + address.district + address.detail
                ll_address.visibility = View.VISIBLE
                tv_add_new_address.visibility = View.INVISIBLE

                // The add address prompt reappears when the first address has no real name, yet
                // ll_address stays visible and addressId is still set from it.
                if(address.realName == null || address.realName == ""){
                    tv_add_new_address.visibility = View.VISIBLE
                }
                addressId = address.id

                // Freight depends on the address, so it is fetched only once addressId is known.
                mPresenter.getuserTakeBoxFreight(addressId ,attrValueId, userBoxId)



            } else {
                ToastUtils.showToast("没有地址！！！")
                tv_add_new_address.visibility = View.VISIBLE
            }
        }
    }
    // Written by getuserTakeBoxFreightSuccess and read by the confirm branch in onClick.
    private var freightPrice = 0.0 //提取盲盒邮费

    override fun getuserTakeBoxFreightSuccess(result: String?) {

        result?.let {
            freightPrice = it.toDouble()
            tv_pick_freight.text =
                if (freightPrice == 0.0) "免运费" else freightPrice.toString()
        }

    }

    override fun getPickGoodsSuccess(result: Boolean?) {
        // Any non-null result, true or false, opens the success dialog.
        result?.let {
            var pickGoodsSuccessDialogFragment = PickGoodsSuccessDialogFragment().newInstance("")
            pickGoodsSuccessDialogFragment.setCallbackListener(object :
                PickGoodsSuccessDialogFragment.CallBackListener {
                override fun callback(type: Int, str: String?) {
                    // Type 0 opens the order list and 1 opens the warehouse, and each closes this
                    // screen. Any other type does nothing.
                    when (type) {
                        0 -> {
                            startActivity(Intent(this@BoxPickGoodsDetailActivity, MyOrderActivity::class.java))
                            finish()
                        }
                        1 -> {
                            startActivity(Intent(this@BoxPickGoodsDetailActivity, MyWarehouseActivity::class.java))
                            finish()
                        }
                    }
                }

            })
            pickGoodsSuccessDialogFragment.show(supportFragmentManager, "BoxPickGoodsDetailActivity")

        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    // Errors reported by the presenter appear only as a toast.
    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10001 matches the request started from ll_address.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            // The "bean" extra must be an AddressList. Unlike the first-load path, this path skips
            // the empty-name check.
            val address = data!!.getSerializableExtra("bean") as AddressList
            tv_address_name.text = address.realName
            tv_address_phone.text = address.phone
            tv_detail_address.text =
                address.province + address.city + address.district + address.detail
            ll_address.visibility = View.VISIBLE
            tv_add_new_address.visibility = View.INVISIBLE
            addressId = address.id

            // Choosing another address re-fetches freight, so freightPrice follows the current
            // addressId.
            mPresenter.getuserTakeBoxFreight(addressId ,attrValueId, userBoxId)
        }
    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy, so presenter replies no longer reach this
        // screen's views.
        mPresenter.detachView()
        super.onDestroy()
    }
}
