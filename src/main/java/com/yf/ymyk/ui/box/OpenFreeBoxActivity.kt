/*
 * Runs a box-opening screen. A looping idle animation waits for a tap, which asks the presenter to
 * open a free box and plays a sound. A successful result fills the result panel and writes grade
 * art and the item's bitmap into the goods animation. It then starts a transition animation on a
 * second view. That view's end listener uses animCount to chain the transition into the goods
 * animation, and after the second end it reveals the result panel. Replay restores the first
 * state, and "look" opens the detail page for the stored result.
 */
package com.yf.ymyk.ui.box

import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.OpenFreeResultBean
import com.yf.ymyk.ui.box.contract.OpenBoxContract
import com.yf.ymyk.ui.box.presenter.OpenBoxPresenter
import com.yf.ymyk.ui.shop.ShopDetailActivity
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew
import kotlinx.android.synthetic.main.activity_open_free_box.*
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGText
import org.libpag.PAGView

class OpenFreeBoxActivity : BaseActivity(), OpenBoxContract.View, View.OnClickListener {
    /**
     * Transition composition, loaded once and put back on the second view on every replay.
     */
    private lateinit var pagExcessive: PAGFile
    /**
     * Goods composition; its image slots 0 and 1 and text slot 0 are overwritten on each success
     * before it is shown.
     */
    private lateinit var pagGoods: PAGFile
    private val mPresenter by lazy { OpenBoxPresenter() }


    /**
     * Counts end events of the second view: 0 means the transition just ended, any other value
     * means the goods animation ended; replay resets it to 0.
     */
    private var animCount = 0

    /**
     * Read from extras with Bundle.getInt, which yields 0 for a missing key, so jumpType stays 1
     * only when there are no extras at all.
     */
    private var batchId = 0
    private var boxId = 0
    private var jumpType = 1
    /**
     * One player reused by every playSound call and released in onDestroy.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()

    /**
     * Last non-null result; the "look" click reads it.
     */
    private var mBean: OpenFreeResultBean? = null
    override fun attachLayoutRes(): Int {
        return R.layout.activity_open_free_box
    }

    override fun initView() {
        // Attached before any click can reach openFreeBox.
        mPresenter.attachView(this@OpenFreeBoxActivity)

        intent?.apply {
            extras?.let {
                batchId = it.getInt("batchId")
                boxId = it.getInt("boxId")
                jumpType = it.getInt("jumpType")
            }

        }
        /*初始化pag*/
        val pagFile = PAGFile.Load(assets, "ready_open.pag")
        pag_open_box_view.composition = pagFile
        pag_open_box_view.scaleMode = 3
        pag_open_box_view.freeCache()
        pag_open_box_view.repeatCount = -1
        pag_open_box_view.play()

        pagExcessive = PAGFile.Load(assets, "open_excessive.pag")
        pagGoods = PAGFile.Load(assets, "C01.pag")
        // Loaded here but played only from openFreeBoxSuccess.
        pag_open_box_excessive_view.composition = pagExcessive
        pag_open_box_excessive_view.scaleMode = 3
        pag_open_box_excessive_view.freeCache()
        pag_open_box_excessive_view.repeatCount = 1

        view_click.setOnClickListener(this)
        iv_play_again.setOnClickListener(this)
        iv_look.setOnClickListener(this)
        pag_open_box_excessive_view.addListener(object : PAGView.PAGViewListener {
            override fun onAnimationStart(pagView: PAGView?) {

            }

            override fun onAnimationEnd(pagView: PAGView?) {
                if (animCount == 0) {
                    // Incremented before the swap, so the goods animation's end takes the else
                    // branch.
                    animCount++
                    pag_open_box_excessive_view.freeCache()
                    // Rewinds and flushes so the new composition starts from its first frame.
                    pag_open_box_excessive_view.progress = 0.0
                    pag_open_box_excessive_view.flush()
                    pag_open_box_excessive_view.repeatCount = 1
                    pag_open_box_excessive_view.composition = pagGoods
                    pag_open_box_excessive_view.play()

                } else {
                    pagView!!.visibility = View.INVISIBLE
                    rl_box_result.visibility = View.VISIBLE
                }

            }

            override fun onAnimationCancel(pagView: PAGView?) {

            }

            override fun onAnimationRepeat(pagView: PAGView?) {

            }


        })
        img_back.setOnClickListener {
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            com.yf.mangqu.R.id.view_click -> {
                mPresenter.openFreeBox(this, batchId.toString(), boxId.toString(), jumpType)
                playSound(1)
                //防止连点
                view_click.isEnabled = false
            }
            com.yf.mangqu.R.id.iv_play_again -> {
                // Undoes a finished run: click enabled, idle view shown, counter zeroed,
                // transition restored and rewound, result panel hidden.
                view_click.isEnabled = true
                pag_open_box_view.visibility = View.VISIBLE
                animCount = 0
                pag_open_box_excessive_view.composition = pagExcessive
                pag_open_box_excessive_view.scaleMode = 3
                pag_open_box_excessive_view.freeCache()
                pag_open_box_excessive_view.progress = 0.0
                pag_open_box_excessive_view.flush()
                pag_open_box_excessive_view.repeatCount = 1
                rl_box_result.visibility = View.GONE
            }
            com.yf.mangqu.R.id.iv_look -> {
                // mBean is set only in openFreeBoxSuccess, so this branch relies on a prior
                // success.
                val itemBean = mBean!!
                val intent = Intent(this@OpenFreeBoxActivity, ShopDetailActivity::class.java)
                intent.putExtra("shopId", itemBean.id)
                startActivity(intent)
                // Finishing means Back from the detail page skips this screen.
                finish()
            }
        }

    }

    override fun openFreeBoxSuccess(result: OpenFreeResultBean?) {
        // Views are changed, so the work is posted to the UI thread.
        runOnUiThread {
            view_click.isEnabled = true
            // A null result only re-enables the click; no animation starts.
            result?.apply {
                this@OpenFreeBoxActivity.mBean = this
                // pagGoods is swapped in only when this transition ends, so the image and text
                // replacements below are in place before it is shown.
                pag_open_box_excessive_view.play()
                pag_open_box_view.visibility = View.INVISIBLE
                pag_open_box_excessive_view.visibility = View.VISIBLE
                Glide.with(this@OpenFreeBoxActivity).load(image).into(iv_image)
                tv_name.text = storeName
                val level: Int = result.grade
                val resId: Int
                // Grades 1 to 5 each pick a label and an icon; any other value, such as 0 or 7,
                // falls back to the grade-1 pair.
                when (level) {
                    1 -> {
                        tv_level.text = "常规"
                        resId = R.drawable.icon_box_detail_1
                    }
                    2 -> {
                        tv_level.text = "尊贵"
                        resId = R.drawable.icon_box_detail_2
                    }
                    3 -> {
                        tv_level.text = "稀有"
                        resId = R.drawable.icon_box_detail_3
                    }
                    4 -> {
                        tv_level.text = "史诗"
                        resId = R.drawable.icon_box_detail_4
                    }
                    5 -> {
                        tv_level.text = "传说"
                        resId = R.drawable.icon_box_detail_5
                    }
                    else -> {
                        tv_level.text = "常规"
                        resId = R.drawable.icon_box_detail_1
                    }
                }
                Glide.with(this@OpenFreeBoxActivity).load(resId)
                        .into(iv_level)
                // Slot 0 gets the grade icon drawn to a bitmap, and slot 1 gets the result's own
                // bitmap.
                pagGoods.replaceImage(0, PAGImage.FromBitmap(ContextCompat.getDrawable(this@OpenFreeBoxActivity, resId)?.toBitmap()))
                pagGoods.replaceImage(1, PAGImage.FromBitmap(result.bitmap))
                val textData: PAGText = pagGoods.getTextData(0)
                // Blanks the first text layer of the goods animation.
                textData.text = ""
                pagGoods.replaceText(0, textData)


            }

        }
    }

    override fun showLoading() {
        ViewLoadingNew.show(this@OpenFreeBoxActivity, getString(R.string.on_loading), false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        // Reported on the presenter's io thread, like a success.
        runOnUiThread {
            view_click.isEnabled = true
            showToast(errorMsg)
        }
    }

    override fun onDestroy() {
        // The view is detached before the player is released.
        mPresenter.detachView()
        mediaPlayer.release()
        super.onDestroy()
    }

    /**
     * Plays asset "open<num>.mp3", so num 1 loads open1.mp3.
     */
    private fun playSound(num: Int = 1) {
        try {
            // reset lets a player that has already played take a new data source.
            mediaPlayer.reset()
            val mAssetFD: AssetFileDescriptor = assets.openFd("open$num.mp3")
            mediaPlayer.setDataSource(mAssetFD.fileDescriptor, mAssetFD.startOffset, mAssetFD.length);
            // The descriptor can be closed once setDataSource has its file descriptor, offset and
            // length.
            mAssetFD.close()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.isLooping = false
            // Synchronous prepare, so start can follow at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (e: Exception) {
            // Failures are only printed; the open request has already been sent.
            e.printStackTrace()
        }

    }
}
