/*
 * Shows a dialog anchored to the bottom of the screen where the user picks one value for each
 * product attribute and a quantity, then either requests a pre-order or opens a pick-goods screen.
 * bindView reads the product bean and the jump settings from the arguments, splits each
 * attribute's comma-separated values into rows for SkuChooseAdapter, and fills the header views.
 * The plus and minus buttons keep quantity in step with the count field. On confirm, the selected
 * values are joined and matched against productValueList to find attrValueId. With jumpType 0 that
 * id goes to ChooseSkuPresenter, whose success callback getOrderNoSuccess opens the order detail
 * screen; with jumpType 1 BoxPickGoodsDetailActivity starts directly.
 */
package com.yf.ymyk.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment
import com.pedaily.yc.ycdialoglib.toast.ToastUtils
import com.yf.ymyk.R
import com.yf.ymyk.adapter.SkuChooseAdapter
import com.yf.ymyk.bean.AttrVaueListData
import com.yf.ymyk.bean.OrderDetail
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.bean.SkuChooseBean
import com.yf.ymyk.dialog.contract.ChooseSkuContract
import com.yf.ymyk.dialog.presenter.ChooseSkuPresenter
import com.yf.ymyk.ui.boxbuy.BuyOrderDetailActivity
import com.yf.ymyk.ui.warehouse.BoxPickGoodsDetailActivity
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.StringUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import java.io.Serializable

/**
 * Implements the contract view so ChooseSkuPresenter can report loading, errors and the pre-order
 * result back to it, and also acts as the click listener for the four buttons wired in bindView.
 */
class ChooseSKUDialogFragment : BaseDialogFragment(), ChooseSkuContract.View, View.OnClickListener {

    /**
     * Upper bound checked by the add button; nothing in this class changes it from
     * Integer.MAX_VALUE.
     */
    private var maxNum: Int = Integer.MAX_VALUE
    /**
     * Floor applied after decrementing, e.g. a count of 0 decrements to -1 and is raised back to
     * 0.
     */
    private var minNum: Int = 0
    /**
     * Quantity sent with the order; it starts at 1 and is updated only by the plus and minus
     * buttons, not by typing into the count field.
     */
    private var quantity: Int = 1
    /**
     * Id of the matched productValueList entry, set in the confirm branch; when nothing matches it
     * keeps 0 or its last match.
     */
    private var attrValueId = 0
    private var userBoxId = 0
    /**
     * 0 requests a pre-order through the presenter and 1 opens the box pick screen; for any other
     * value confirm stops after matching.
     */
    private var jumpType = 0
    private var mData: ShopDetailBean? = null
    /**
     * Builds a fragment for the pre-order flow; only the bean is stored, so bindView reads
     * jump_type and boxId as 0, the Bundle default for a missing int.
     */
    fun newInstance(bean: ShopDetailBean?): ChooseSKUDialogFragment{
        val sf = ChooseSKUDialogFragment()
        val args = Bundle()
        args.putSerializable("bean",bean)
        sf.arguments = args
        return sf
    }
    /**
     * Same as the one-argument form, but also stores the flow type and box id under the keys that
     * bindView reads back.
     */
    fun newInstance(jumpType:Int,userBoxId:Int,bean: ShopDetailBean?): ChooseSKUDialogFragment{
        val sf = ChooseSKUDialogFragment()
        val args = Bundle()
        args.putSerializable("bean",bean)
        args.putInt("jump_type",jumpType)
        args.putInt("boxId",userBoxId)
        sf.arguments = args
        return sf
    }

    override fun isCancel(): Boolean {
        return false
    }

    override fun getLayoutRes(): Int = R.layout.dialog_choose_sku

    /**
     * Receives the inflated layout. It attaches the presenter before any click can use it, reads
     * the arguments, looks up the views, then turns productAttr into adapter rows. Each attrValues
     * string is split on commas, e.g. "red,blue" gives two unselected values tagged with that
     * attribute's id, while "red" gives one.
     */
    override fun bindView(v: View?) {
        mPresenter.attachView(this)
        mData = arguments?.getSerializable("bean") as ShopDetailBean
        jumpType = arguments?.getInt("jump_type") ?: 0
        userBoxId = arguments?.getInt("boxId") ?: 0
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
        ivClose = v?.findViewById<ImageView>(R.id.iv_close)
        ivImage = v?.findViewById<ImageView>(com.yf.mangqu.R.id.iv_img)
        tvName = v?.findViewById<TextView>(com.yf.mangqu.R.id.tv_name)
        tvPeas = v?.findViewById<TextView>(com.yf.mangqu.R.id.tv_my_peas)
        tvPrice = v?.findViewById<TextView>(com.yf.mangqu.R.id.tv_price)
        rvSku = v?.findViewById<RecyclerView>(R.id.rv_sku)
        ivMinus = v?.findViewById<ImageView>(R.id.minus_tv)
        etCount = v?.findViewById<EditText>(R.id.count_et)
        ivAdd = v?.findViewById<ImageView>(R.id.add_tv)
        tvConfirm = v?.findViewById<TextView>(com.yf.mangqu.R.id.tv_confirm)
        ivClose!!.setOnClickListener(this)
        tvConfirm!!.setOnClickListener(this)
        ivMinus!!.setOnClickListener(this)
        ivAdd!!.setOnClickListener(this)
        Glide.with(this).load(mData!!.productInfo.image).into(ivImage!!)
        tvName!!.text = mData!!.productInfo.storeName
        tvPrice!!.text = "¥ ${mData!!.productInfo.price}"
        tvPeas!!.text = "豆豆：${mData!!.integral.toString()}"
        // Clearing first keeps rows from doubling if the view is bound again on the same instance.
        mSkuChooseBeanList.clear()
        mData!!.productAttr.forEach {
            val mAttrValueList = mutableListOf<AttrVaueListData>()
            if (it.attrValues.contains(",")){
                it.attrValues.split(",").forEach { value->
                    mAttrValueList.add(AttrVaueListData(value,false,it.id))
                }
            }else{
                mAttrValueList.add(AttrVaueListData(it.attrValues,false,it.id))
            }
            mSkuChooseBeanList.add(SkuChooseBean(it.attrName,mAttrValueList))
        }
        rvSku?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(requireContext(), 1f)))
            it.adapter = mAdapter
        }
        mAdapter.bindToRecyclerView(rvSku)
        mAdapter.disableLoadMoreIfNotFullPage()
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // The adapter gets this same list, and the confirm branch reads attrValueSelect from these
        // objects, so selections have to be recorded on them.
        mAdapter.setNewData(mSkuChooseBeanList)
    }

    /**
     * Created on first access, which is the attachView call at the start of bindView.
     */
    private val mPresenter: ChooseSkuPresenter by lazy {
        ChooseSkuPresenter()
    }

    /**
     * Holds the single order line passed to the presenter; it is cleared before each request so it
     * never carries an older line.
     */
    private val mList = mutableListOf<OrderDetail>()

    private val mSkuChooseBeanList = mutableListOf<SkuChooseBean>()
    /**
     * Runs each time the dialog starts. It pins the window to the bottom edge at full width and
     * content height, with a transparent background so the layout's own shape shows.
     */
    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        val win = dialog?.window!!
        win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val params = win.attributes
        params.gravity = Gravity.BOTTOM//相对这个方向对齐
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        win.attributes = params
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close->{
                dialog!!.dismiss()
            }
            R.id.minus_tv->{
                // Starts from the field's text rather than from quantity, so a typed number is
                // used here. A count of 1 shows a toast instead of going lower; otherwise e.g. 3
                // becomes 2 and quantity is set to 2.
                var count = StringUtils.parseInt(etCount!!.text.toString())
                if (count == 1) {
                    showToast(this, "宝贝的数量不能再减少了")
                }else{
                    count -= 1
                    count = count.coerceAtLeast(minNum)
                    etCount!!.setText(count.toString())
                    if (etCount!!.text.toString().isNotEmpty()) {
                        // Moves the cursor to the end of the new text.
                        etCount!!.setSelection(etCount!!.text.toString().length)
                    }
                    quantity = count
                }
            }
            R.id.add_tv->{
                // Also starts from the field's text, e.g. 4 becomes 5 and quantity follows unless
                // 5 exceeds maxNum.
                var count = StringUtils.parseInt(etCount!!.text.toString())
                count += 1
                if (count > maxNum) {
                    showToast(this, "超过库存数量")
                }else{
                    count = count.coerceAtMost(maxNum)
                    etCount!!.setText(count.toString())
                    if (etCount!!.text.toString().isNotEmpty()) {
                        etCount!!.setSelection(etCount!!.text.toString().length)
                    }
                    quantity = count
                }
            }
            com.yf.mangqu.R.id.tv_confirm->{
                // Joins the selected values in row order. A comma follows each selected value in
                // every row except the last, so rows with Red and then L selected give "Red,L".
                // Rows with nothing selected add nothing, and if the last row has no selection the
                // string ends in a comma, which leaves an empty last element after splitting.
                var skuStr = ""
                for (index in 0 until mSkuChooseBeanList.size){
                    if (index != mSkuChooseBeanList.size - 1){
                        mSkuChooseBeanList[index].list.forEach {
                            if (it.attrValueSelect){
                                skuStr = skuStr.plus(it.attrValue + ",")
                            }
                        }
                    }else{
                        mSkuChooseBeanList[index].list.forEach {
                            if (it.attrValueSelect){
                                skuStr = skuStr.plus(it.attrValue)
                            }
                        }
                    }
                }
                // Splitting an empty string yields [""], so list always has at least one element.
                val list: List<String> = ArrayList(listOf(*skuStr.split(",").toTypedArray()))

                // The productValueList entry whose suk holds each chosen value as one of its own
                // comma-separated values sets attrValueId. When nothing matches, attrValueId keeps
                // its earlier value.
                mData!!.productValueList.forEach {
                    // e.g. a suk of "Red,L" matches the list [Red, L] in either order.
                    val values = it.suk.split(",")
                    // With a list of [""] (nothing chosen) no entry matches.
                    when(list.size-1){
                        // Cases 0 to 3 check one to four chosen values; the else branch applies
                        // the same test to five or more through containsAll. Every entry is
                        // checked, so when several match, the last one in productValueList wins.
                        0->{
                            if (values.contains(list[0])){
                                attrValueId = it.id
                            }
                        }
                        1->{
                            if (values.contains(list[0]) && values.contains(list[1])){
                                attrValueId = it.id
                            }
                        }
                        2->{
                            if (values.contains(list[0]) && values.contains(list[1]) && values.contains(list[2])){
                                attrValueId = it.id
                            }
                        }
                        3->{
                            if (values.contains(list[0]) && values.contains(list[1]) && values.contains(list[2]) && values.contains(list[3])){
                                attrValueId = it.id
                            }
                        }
                        else->{
                            if (values.containsAll(list)){
                                attrValueId = it.id
                            }
                        }
                    }
                }
                when (jumpType) {
                    0 -> {
                        // The product id comes from the first attribute, so productAttr must not
                        // be empty here.
                        val product = OrderDetail(attrValueId, "buyNow", mData!!.productAttr[0].productId, quantity)
                        mList.clear()
                        mList.add(product)
                        // The dialog stays open until getOrderNoSuccess receives a non-null
                        // result.
                        mPresenter.getOrderNo(attrValueId, "buyNow", mData!!.productAttr[0].productId, quantity, mList)
                    }
                    1 -> {
                        // The bean is Serializable, since it was stored with putSerializable, so
                        // skipAct can put it into the intent as an extra.
                        skipAct<BoxPickGoodsDetailActivity>(
                            "bean" to mData!!,
                            "attrValueId" to attrValueId,
                            "boxId" to userBoxId,
                            "quantity" to quantity
                        )
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * A null result is ignored and leaves the dialog open; otherwise the pre-order number is
     * passed on and the dialog closes.
     */
    override fun getOrderNoSuccess(result: OrderNoBean?) {
        result?.let {
            ToastUtils.showToast("预下单成功")
            skipAct<BuyOrderDetailActivity>("preOrderNo" to it.preOrderNo)
            dialog!!.dismiss()
        }
    }

    // Starts activity T with the given pairs put into the intent as extras, if the fragment is attached
    private inline fun <reified T> skipAct(vararg pairs: Pair<String, Any?>?) {
        activity?.let {
            val intent = Intent(it, T::class.java)
            pairs.forEach { pair ->
                if (pair != null) {
                    val name = pair.first
                    // Branch order matters: String is matched before CharSequence, Parcelable
                    // before Serializable, and a generic Array is cast to Serializable. Values of
                    // any other type, including null, are skipped without error.
                    when (val value = pair.second) {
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
            }
            startActivity(intent)
        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(context, this.getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(context)
    }

    /**
     * Presenter errors show as a toast and leave the dialog open, so confirm can be pressed again.
     */
    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }

    /**
     * Created lazily on first use in bindView, so the same adapter instance is kept if the view is
     * bound again.
     */
    private val mAdapter: SkuChooseAdapter by lazy {
        SkuChooseAdapter()
    }
    /**
     * View references filled in bindView; they stay null until then, and the click and bind code
     * dereferences them with !!.
     */
    private var ivClose: ImageView? = null
    private var ivImage: ImageView? = null
    private var tvPrice: TextView? = null
    private var tvName: TextView? = null
    private var tvConfirm: TextView? = null
    private var tvPeas: TextView? = null
    private var rvSku: RecyclerView? = null
    private var ivMinus: ImageView? = null
    private var etCount: EditText? = null
    private var ivAdd: ImageView? = null

    /**
     * Gives a fragment with no arguments, so bindView finds no bean to read.
     */
    fun newInstance():ChooseSKUDialogFragment = ChooseSKUDialogFragment()
}
