/*
 * Hosts a product search screen: initView reads the launch extras, sets the toolbar title and
 * places a ShopSearchFragment into the container when the type extra matches. The search button
 * hands the trimmed query to the single listener set through setOnSearchListener, and the back
 * image closes the screen.
 */
package com.yf.ymyk.ui.search

import android.view.View

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.cynovex.basemvp.widget.SimpleTextWatcher
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.ui.search.device.ShopSearchFragment
import com.yf.ymyk.utils.AntiShakeUtils
import kotlinx.android.synthetic.main.activity_search_list.*

class SearchActivity : BaseActivity(), View.OnClickListener {
    private var cid = 0
    private var fragmentType: String = ""
    private var mFragment: Fragment? = null
    private var onSearchListener: OnSearchListener? = null
    companion object {
        val FRAGMENTTYPE = "fragmentType" //搜索商品
    }
    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_list
    }

    fun setOnSearchListener(listener: OnSearchListener) {
        this.onSearchListener = listener
    }

    override fun initView() {
        // A missing extra becomes empty, which matches no type, so the container stays empty.
        fragmentType = intent.getStringExtra(FRAGMENTTYPE) ?: ""
        cid = intent.getIntExtra("cid", 0)
        var toolBarTitle = intent.getStringExtra("extra_title")
        ImmersionBar.setTitleBar(this, toolbar)
        // A null or empty title extra falls back to the default product-search title.
        toolBarTitle = if (toolBarTitle != null && toolBarTitle != "") {
            toolBarTitle
        } else {
            "搜索商品"
        }

        simple_title.setText(toolBarTitle)

        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        tv_search.setOnClickListener(this)

        et_search.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The extra's value must equal the key string itself, e.g. a launch that puts FRAGMENTTYPE
        // under the key FRAGMENTTYPE.
        if (fragmentType == FRAGMENTTYPE) {
            et_search.hint = "搜索商品"
            mFragment = ShopSearchFragment.newInstance(cid)
        }

        val fragment = mFragment
        if (fragment != null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onClick(v: View?) {
        // Taps rejected by AntiShakeUtils are dropped before any action.
        if (!AntiShakeUtils.isValid(v)) {
            return
        }
        when (v?.id) {
            com.yf.mangqu.R.id.simple_left_img -> finish()
            com.yf.mangqu.R.id.tv_search -> {
                // With no listener registered, a search tap does nothing.
                onSearchListener?.onSearch(et_search.text.toString().trim())
            }
            else -> {
            }
        }
    }

    interface OnSearchListener {
        fun onSearch(params: String)
    }

}
