/*
 * Shows one row per attribute with a horizontal list of its values, plus a record of tapped values
 * shared by all rows. Each bind builds a new value adapter over a new list, preselects the first
 * value, and attaches a handler that records taps and moves the highlight.
 */
package com.yf.ymyk.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yf.ymyk.R
import com.yf.ymyk.bean.AttrVaueListData
import com.yf.ymyk.bean.SkuChooseBean

class SkuChooseAdapter : BaseQuickAdapter<SkuChooseBean, BaseViewHolder>(R.layout.item_choose_sku) {

    /**
     * Taps keyed by value id: a tapped id that is already stored overwrites its value rather than
     * adding an entry. Emptied on every row bind.
     */
    private var mChooseSkuList: MutableList<AttrVaueListData> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: SkuChooseBean?) {
        item?.let { sku ->
            helper.setText(R.id.tv_name, sku.attrName)
            val rvSkuValue = helper.getView<RecyclerView>(R.id.rv_sku_value)
            // The value is read right away below, so every bind makes a new value adapter.
            val valueAdapter = lazy { SkuChooseValueAdapter() }
            val mList: MutableList<AttrVaueListData> = ArrayList()
            rvSkuValue?.let {
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                it.adapter = valueAdapter.value
            }

            mChooseSkuList.clear()
            valueAdapter.value.run {
                bindToRecyclerView(rvSkuValue)
                disableLoadMoreIfNotFullPage()
                openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                setOnItemClickListener { _, _, position ->
                    val attrValue = mList[position].attrValue
                    if (mChooseSkuList.size != 0) {
                        val listIterator = mChooseSkuList.listIterator()
                        // Yields true and stops at the first stored pick whose id matches the
                        // tapped value, or false if none match.
                        val hasDataChoose = run {
                            var hasDataChoose = false
                            listIterator.forEach {
                                if (it.id == mList[position].id) {
                                    hasDataChoose = true
                                    // 同一类型item被选中时，修改选中的值
                                    it.attrValue = mList[position].attrValue
                                    return@run hasDataChoose
                                }
                            }
                            hasDataChoose
                        }
                        // Example: the picks hold id 5 and the tapped value has id 7, so nothing
                        // matches and an entry for 7 is appended.
                        if (!hasDataChoose) {
                            mChooseSkuList.add(AttrVaueListData(attrValue, false, mList[position].id))
                        }
                    } else {
                        mChooseSkuList.add(AttrVaueListData(attrValue, false, mList[position].id))
                    }
                    // 刷新选择状态
                    repeat(mList.size) { index ->
                        mList[index].attrValueSelect = position == index
                    }
                    notifyDataSetChanged()
                }
                // 获取商品规格数据，默认第一个选中
                mList.clear()
                mList.addAll(sku.list)
                // The guard avoids an index error on an empty list. The preselected first value is
                // not added to the picks.
                if (mList.isNotEmpty()) mList[0].attrValueSelect = true

                setNewData(mList)
            }
        }
    }
}
