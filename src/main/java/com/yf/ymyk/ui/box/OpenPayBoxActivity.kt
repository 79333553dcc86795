/*
 * Runs the card-opening screen: a looping idle animation plays until the user taps the open area,
 * which asks the presenter to open either a free box or a paid box. A paid result fills image
 * slots in the per-quantity animation, and also in a five-result animation when quantity is 5. The
 * transition view then plays a chain of compositions, driven by animCount in its end listener.
 * When the chain ends, either the bottom controls or a horizontal result pager appear, and the
 * pager buttons close the screen or pass the results to ReplaceGoodsActivity. touchCount and the
 * enabled state of view_pay_click are shared by the tap handler, openPayBoxSuccess and showError.
 */
package com.yf.ymyk.ui.box

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.yf.ymyk.R
import com.yf.ymyk.adapter.BoxResultAdapter
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.BoxDetailListBean
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.ui.box.contract.OpenPayBoxContract
import com.yf.ymyk.ui.box.presenter.OpenPayBoxPresenter
import com.yf.ymyk.ui.replace.ReplaceGoodsActivity
import com.yf.ymyk.utils.DisplayUtils
import com.yf.ymyk.utils.ext.clickN
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.SpaceItemDecoration
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_open_pay_box.*
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView
import java.io.Serializable

/**
 * 开卡抽卡页面
 */
class OpenPayBoxActivity : BaseActivity(), OpenPayBoxContract.View, View.OnClickListener {

    /**
     * batchId and boxId come from the extras "id" and "boxId", and openPayBox receives them with
     * !!, so a paid open needs both extras.
     */
    private var batchId: String? = null
    private var boxId: String? = null
    private var mPreOrderNo: String? = null
    private var result: List<OpenPayResultBean>? = null
    private var quantity = 1
    private var totalPrice: String? = ""

    /**
     * Step in the transition chain: 0 while C00.pag plays, 1 while pagGoods plays, 2 while
     * pagGoods5 plays; only onAnimationEnd advances it.
     */
    private var animCount = 0
    private val mAdapter: BoxResultAdapter by lazy { BoxResultAdapter() }
    /**
     * Holds the last result list; the iv_right bound check uses its size.
     */
    private var mList: MutableList<OpenPayResultBean> = mutableListOf()

    /**
     * Loaded from "C0<quantity>.pag" in initView; openPayBoxSuccess swaps in result images before
     * it plays.
     */
    private lateinit var pagGoods: PAGFile

    private lateinit var pagGoods5: PAGFile

    private val mPresenter: OpenPayBoxPresenter by lazy { OpenPayBoxPresenter() }

    /**
     * 0 means an open request may be sent; the tap sets it to 1, and only showError sets it back
     * to 0.
     */
    private var touchCount = 0
    private var boxType = 0 //2:新人免费卡

    override fun attachLayoutRes(): Int {
        return R.layout.activity_open_pay_box
    }

    override fun initView() {
        mPresenter.attachView(this)
        // Bundle.getInt returns 0 for a missing key, so quantity becomes 0 and boxType stays 0
        // when those extras are absent but other extras are present.
        intent?.extras?.let {
            batchId = it.getString("id")
            boxId = it.getString("boxId")
            mPreOrderNo = it.getString("preOrderNo")
            quantity = it.getInt("amount")
            totalPrice = it.getString("totalPrice")
            boxType = it.getInt("boxType")
        }

        val pagFile = PAGFile.Load(assets, "ready_open.pag")
        // The quantity picks the file, e.g. quantity 3 loads "C03.pag" and quantity 5 loads
        // "C05.pag".
        pagGoods = PAGFile.Load(assets, "C0$quantity.pag")
        pagGoods5 = PAGFile.Load(assets, "five_results.pag")
        pag_open_box_view.setComposition(pagFile)
        pag_open_box_view.setScaleMode(3)
        pag_open_box_view.freeCache()
        // Loops the idle animation until openPayBoxSuccess hides this view.
        pag_open_box_view.setRepeatCount(-1)
        pag_open_box_view.play()

        val transitionFile = PAGFile.Load(assets, "C00.pag")
        pag_open_box_excessive_view.setComposition(transitionFile)
        pag_open_box_excessive_view.setScaleMode(3)
        pag_open_box_excessive_view.freeCache()
        // Plays once, and is not started here; playback begins only when an open succeeds.
        pag_open_box_excessive_view.setRepeatCount(1)

        // 只响应第一次点击
        view_pay_click.clickN(1, 500L) {
            // touchCount and the disabled view together allow one open request at a time. The view
            // is re-enabled when the paid result or an error arrives.
            if (touchCount == 0) {
                touchCount++
                view_pay_click.isEnabled = false
                if (boxType == 2) {
                    mPresenter.openFreeBox()
                } else {
                    // boxType 2 goes to openFreeBox instead, so only this branch needs the ids and
                    // the quantity.
                    mPresenter.openPayBox(this, batchId!!, boxId!!, quantity.toString())
                }
            }
        }

        pag_open_box_excessive_view.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationRepeat(pagView: PAGView?) {
            }

            // Traces: for quantity 5, the end of C00 (0→1) starts pagGoods, the end of pagGoods
            // (1→2) starts pagGoods5, and the end of pagGoods5 shows ll_bottom. For quantity 3,
            // pagGoods ends with animCount 1, which falls to the else branch, hides this view and
            // shows rl_pay_box_result. For quantity 1, the end of pagGoods shows ll_bottom.
            override fun onAnimationEnd(pagView: PAGView?) {
                if (animCount == 0) {
                    animCount = 1
                    // Rewinds and redraws before the composition is swapped, so the next file
                    // starts from its first frame.
                    pag_open_box_excessive_view.progress = 0.0
                    pag_open_box_excessive_view.flush()
                    pag_open_box_excessive_view.setComposition(pagGoods)
                    pag_open_box_excessive_view.play()
                } else if (animCount == 1 && quantity == 5) {
                    animCount = 2
                    pag_open_box_excessive_view.progress = 0.0
                    pag_open_box_excessive_view.flush()
                    pag_open_box_excessive_view.setComposition(pagGoods5)
                    pag_open_box_excessive_view.play()
                } else {
                    if (quantity == 1 || quantity == 5) {
                        ll_bottom.visibility = View.VISIBLE
                    } else {
                        pagView!!.visibility = View.INVISIBLE
                        rl_pay_box_result.visibility = View.VISIBLE
                    }
                }
            }

            override fun onAnimationCancel(pagView: PAGView?) {
            }

            override fun onAnimationStart(pagView: PAGView?) {
            }
        })

        rv_box_result.run {
            this.layoutManager = LinearLayoutManager(rv_box_result.context, LinearLayoutManager.HORIZONTAL, false)
            this.addItemDecoration(SpaceItemDecoration(DisplayUtils.dp2px(this@OpenPayBoxActivity, 1f)))
            PagerSnapHelper().attachToRecyclerView(rv_box_result)
            this.adapter = mAdapter
        }

        mAdapter.run {
            bindToRecyclerView(rv_box_result)
            disableLoadMoreIfNotFullPage()
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
            onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view?.id) {
                        com.yf.mangqu.R.id.iv_play_again -> {
                            finish()
                        }
                        R.id.iv_exchange -> {
                            // Keeps only results that have a non-empty productRelevancyList and
                            // clears bitmap on each kept bean before the list goes into the
                            // Serializable extra. These are the same objects the adapter holds.
                            val resultBean = mutableListOf<OpenPayResultBean>()
                            mAdapter.data.forEach {
                                if (it.productRelevancyList?.isNotEmpty() == true) {
                                    it.bitmap = null
                                    resultBean.add(it)
                                }
                            }
                            // When no result can be exchanged, the screen stays open and only a
                            // toast is shown.
                            if (resultBean.isEmpty()) {
                                showToast(this@OpenPayBoxActivity, "暂无可兑换商品")
                            } else {
                                val intent = Intent(this@OpenPayBoxActivity, ReplaceGoodsActivity::class.java)
                                intent.putExtra("extra_data", resultBean as Serializable)
                                startActivity(intent)
                                finish()
                            }
                        }
                        R.id.iv_left -> {
                            // Bounds keep scrolling within 0 until the last index, e.g. with 5
                            // items, iv_right at position 4 does nothing.
                            if (position > 0) {
                                rv_box_result.scrollToPosition(position - 1)
                            }
                        }
                        R.id.iv_right -> {
                            if (position < mList.size - 1) {
                                rv_box_result.scrollToPosition(position + 1)
                            }
                        }
                    }
                }
        }

        img_finish.setOnClickListener {
            finish()
        }
    }

    /**
     * Same filtering and hand-off as the iv_exchange branch in initView, triggered here by
     * iv_look.
     */
    override fun onClick(view: View) {
        when (view.id) {
            com.yf.mangqu.R.id.iv_play_again -> {
                finish()
            }
            com.yf.mangqu.R.id.iv_look -> {
                val resultBean = mutableListOf<OpenPayResultBean>()
                mAdapter.data.forEach {
                    if (it.productRelevancyList?.isNotEmpty() == true) {
                        it.bitmap = null
                        resultBean.add(it)
                    }
                }
                if (resultBean.isEmpty()) {
                    showToast(this, "暂无可兑换商品")
                } else {
                    val intent = Intent(this@OpenPayBoxActivity, ReplaceGoodsActivity::class.java)
                    intent.putExtra("extra_data", resultBean as Serializable)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun openPayBoxSuccess(result: List<OpenPayResultBean>?) {

        runOnUiThread {

            // Plays "open<quantity>.mp3" before the images are swapped in.
            playSound(quantity)

            // Re-enables the view, but touchCount stays 1, so further taps send no request.
            view_pay_click.isEnabled = true

            this.result = result
            result?.let {
                if (it.isNotEmpty()) {
                    it.forEachIndexed { index, bean ->
                        bean.isShowLeft = true
                        bean.isShowRight = true

                        // Grades 1 to 5 map to the level drawables; the result is turned into a
                        // bitmap for the image slot.
                        val levelBitmap = ContextCompat.getDrawable(
                            this, when (bean.grade) {
                                1 -> R.drawable.icon_box_detail_1
                                2 -> R.drawable.icon_box_detail_2
                                3 -> R.drawable.icon_box_detail_3
                                4 -> R.drawable.icon_box_detail_4
                                5 -> R.drawable.icon_box_detail_5
                                else -> 0
                            }
                        )?.toBitmap()

                        // Result i fills slot 2i with the level image and slot 2i+1 with the
                        // product bitmap, e.g. index 2 fills slots 4 and 5. Indexes above 4 fill
                        // no slot in pagGoods.
                        when (index) {
                            0 -> {
                                pagGoods.replaceImage(0, PAGImage.FromBitmap(levelBitmap))
                                pagGoods.replaceImage(1, PAGImage.FromBitmap(bean.bitmap))
                            }
                            1 -> {
                                pagGoods.replaceImage(2, PAGImage.FromBitmap(levelBitmap))
                                pagGoods.replaceImage(3, PAGImage.FromBitmap(bean.bitmap))
                            }
                            2 -> {
                                pagGoods.replaceImage(4, PAGImage.FromBitmap(levelBitmap))
                                pagGoods.replaceImage(5, PAGImage.FromBitmap(bean.bitmap))
                            }
                            3 -> {
                                pagGoods.replaceImage(6, PAGImage.FromBitmap(levelBitmap))
                                pagGoods.replaceImage(7, PAGImage.FromBitmap(bean.bitmap))
                            }
                            4 -> {
                                pagGoods.replaceImage(8, PAGImage.FromBitmap(levelBitmap))
                                pagGoods.replaceImage(9, PAGImage.FromBitmap(bean.bitmap))
                            }
                        }
                        // The five-result file takes the results in reverse slot order: index 0
                        // goes to slots 11 and 12, index 2 to 7 and 8, and index 4 to 0 and 1.
                        if (quantity == 5) {
                            when (index) {
                                0 -> {
                                    pagGoods5.replaceImage(11, PAGImage.FromBitmap(levelBitmap))
                                    pagGoods5.replaceImage(12, PAGImage.FromBitmap(bean.bitmap))
                                }
                                1 -> {
                                    pagGoods5.replaceImage(9, PAGImage.FromBitmap(levelBitmap))
                                    pagGoods5.replaceImage(10, PAGImage.FromBitmap(bean.bitmap))
                                }
                                2 -> {
                                    pagGoods5.replaceImage(7, PAGImage.FromBitmap(levelBitmap))
                                    pagGoods5.replaceImage(8, PAGImage.FromBitmap(bean.bitmap))
                                }
                                3 -> {
                                    pagGoods5.replaceImage(5, PAGImage.FromBitmap(levelBitmap))
                                    pagGoods5.replaceImage(6, PAGImage.FromBitmap(bean.bitmap))
                                }
                                4 -> {
                                    pagGoods5.replaceImage(0, PAGImage.FromBitmap(levelBitmap))
                                    pagGoods5.replaceImage(1, PAGImage.FromBitmap(bean.bitmap))
                                }
                            }
                        }
                        // Clears the text layer with the same index as the result, e.g. the third
                        // result empties text layer 2.
                        val textData = pagGoods.getTextData(index)
                        textData.text = ""
                        pagGoods.replaceText(index, textData)
                    }
                } else {
                    it.forEachIndexed { index, bean ->
                        bean.isShowLeft = false
                        bean.isShowRight = false
                        pagGoods.replaceImage(index, PAGImage.FromPath(bean.image))
                    }
                }

                // Replaces the previous results, so mList always reflects only the latest success.
                mList.clear()
                mList.addAll(it)

                // The transition view still holds C00.pag at this point, so the listener chain in
                // initView starts from animCount 0.
                pag_open_box_excessive_view.play()
                // Hides the looping idle animation and shows the transition view in its place.
                pag_open_box_view.visibility = View.INVISIBLE
                pag_open_box_excessive_view.progress = 0.0
                pag_open_box_excessive_view.flush()
                pag_open_box_excessive_view.visibility = View.VISIBLE

                mAdapter.setNewData(mList)
            }
        }

    }

    /**
     * Starts the same transition view and adds a second end listener to it. The first end event
     * also reaches the initView listener, while this one shows the money and name toast and
     * finishes the activity.
     */
    override fun openFreeBoxSuccess(result: BoxDetailListBean) {
        playSound(quantity)
        pag_open_box_excessive_view.play()
        pag_open_box_excessive_view.visibility = View.VISIBLE
        pag_open_box_excessive_view.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationRepeat(pagView: PAGView?) {
            }

            override fun onAnimationEnd(pagView: PAGView?) {
                showToast(this@OpenPayBoxActivity, "恭喜获得${result.money}元${result.name}一张")
                finish()
            }

            override fun onAnimationCancel(pagView: PAGView?) {
            }

            override fun onAnimationStart(pagView: PAGView?) {
            }
        })
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        // Reported on the presenter's io thread; a failed open leaves the open area to tap again.
        runOnUiThread {
            // Clears both guards so the next tap sends a new open request.
            touchCount = 0
            view_pay_click.isEnabled = true
            showToast(errorMsg)
        }
    }

    /**
     * One player is shared by every playSound call and released in onDestroy.
     */
    private val mediaPlayer = MediaPlayer()

    /**
     * Detaches the presenter from this view and frees the player before the base class tears down.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        mediaPlayer.release()
        super.onDestroy()
    }

    // 播放音效
    private fun playSound(num: Int = 1) {
        try {
            val name = "open$num.mp3"
            val mAssetFD = assets.openFd(name)
            // use closes the asset descriptor once setDataSource has read its offset and length.
            mAssetFD.use { mediaPlayer.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
            // Routed to the media stream.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.isLooping = false
            // prepare is synchronous, so start runs only after the data is ready.
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
