/*
 * Shows one box as a looping PAG animation and opens BoxDetailActivity for that box when the
 * animation is tapped. newInstance puts the BoxHomeBean into the arguments under "boxBean".
 * initView reads it back, builds a cache file path from the box's boxId and updateTime, loads the
 * animation and starts it. onClick passes the same bean on under the key "bean".
 */
package com.yf.ymyk.ui.box

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.BoxHomeBean
import java.io.File
import kotlinx.android.synthetic.main.fragment_box_image.*
import org.libpag.PAGFile

class BoxImageFragment : BaseFragment(), View.OnClickListener {

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_box_image
    }

    /**
     * Filled only in initView; onClick force-unwraps it, so it must be set before any click.
     */
    private var mData: BoxHomeBean? = null

    companion object {
        /**
         * initView force-unwraps the "boxBean" argument, so fragments created without this method
         * throw on start.
         */
        fun newInstance(boxBean: BoxHomeBean): BoxImageFragment {
            val fragment = BoxImageFragment()
            val bundle = Bundle()
            bundle.putSerializable("boxBean", boxBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView() {
        mData = arguments?.getSerializable("boxBean")!! as BoxHomeBean
        var boxPath = ""
        val codeCacheDir = ContextCompat.getCodeCacheDir(context!!)
        val path = codeCacheDir.absolutePath
        mData?.let {
            // For example, boxId 12 and updateTime 5 give "<codeCacheDir>/12-box-5.pag"; if mData
            // were null the path would stay empty.
            boxPath = "${path}/${it.boxId}-box-${it.updateTime}.pag"
        }
        // Use the cached animation if present, otherwise fall back to the bundled asset
        val fileBox = File(boxPath)
        val pagFile = if(fileBox.exists()){
             PAGFile.Load(boxPath)
        } else{
             PAGFile.Load(activity!!.assets, "test.pag")
        }
        pag_view.composition = pagFile
        pag_view.freeCache()
        pag_view.repeatCount = -1
        pag_view.play()
        pag_view.setOnClickListener(this)
    }

    override fun lazyLoad() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only a click on the animation view opens the detail screen; any other id falls
            // through with no action.
            com.yf.mangqu.R.id.pag_view -> {
                val bean = mData!!
                activity?.let {
                    val intent = Intent(it, BoxDetailActivity::class.java)
                    intent.putExtra("bean", bean)
                    startActivity(intent)
                }
            }
        }
    }
}
