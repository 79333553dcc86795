/*
 * Runs the blind-box home screen: presenter requests for the box list, the user record stream and
 * the new-user dialog answer through the contract callbacks here. The box list builds one pager
 * page and tab per box and downloads each box's animation files into the code cache under names
 * built from boxId and updateTime. Each page selection posts loadPageData and showCoupon, which
 * load those cached files (or bundled assets) and apply that box's images and colours. The chosen
 * coupon is kept in couponData, and showCoupon turns it into selectCoupon, which is handed to
 * OpenBoxDialogFragment. A looping asset track is toggled by the music icon, and a Timer, started
 * in onResume and cancelled in onPause and onDestroyView, drives the record stream animation.
 */
package com.yf.ymyk.ui.main.shop

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.liulishuo.filedownloader.FileDownloader
import com.yf.ymyk.R
import com.yf.ymyk.adapter.ItemPagerAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.BoxStreamBean
import com.yf.ymyk.bean.Coupon
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.bean.DialogCouponListBean
import com.yf.ymyk.bean.NewUserIndex
import com.yf.ymyk.bean.event.CouponChange
import com.yf.ymyk.customerservice.Live800ChattingActivity
import com.yf.ymyk.dialog.BoxPlayIntroduceDialogFragment
import com.yf.ymyk.dialog.CouponDialogFragment
import com.yf.ymyk.dialog.NewUserDialog
import com.yf.ymyk.dialog.OpenBoxDialogFragment
import com.yf.ymyk.ui.box.BoxImageFragment
import com.yf.ymyk.ui.box.OpenFreeBoxActivity
import com.yf.ymyk.ui.box.contract.BoxHomeContract
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.login.LoginActivity
import com.yf.ymyk.ui.video.VideoPlayerActivity
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.tui.PFTUITextView
import com.yf.ymyk.widget.tui.TUITextView
import java.io.File
import java.util.Timer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * Implements the presenter contract and handles every click itself in one when over view ids.
 */
class BlindBoxIndexFragment : BaseFragment(), BoxHomeContract.View, View.OnClickListener {
    /**
     * Tab titles, kept index for index with fragments and listData, because the tab mediator reads
     * mTitleList by page position.
     */
    private var mTitleList: MutableList<String> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()

    /**
     * Created with the fragment, prepared once in initMediaPlayer and released in onDestroyView.
     */
    private val mediaPlayer: MediaPlayer = MediaPlayer()
    private var rotateAnimation: Animation? = null
    /**
     * True while music plays by the user's choice (also set by the performClick in initView);
     * onResume restarts the track only when it is true, so onPause alone does not lose that
     * choice.
     */
    private var touchStop: Boolean = false//是否由点击开启了音乐播放
    /**
     * Composition for the paid-open animation of the current page; replaced on every page change
     * by changePagAnim.
     */
    private var pagFileOpen: PAGFile? = null
    private var pagFileFree: PAGFile? = null
    //0：开箱   1：免费
    private var openType = 0
    /**
     * Index of the selected page, which is also the index into listData and the tab list; img_back
     * and img_next step relative to it.
     */
    private var selectPosition = 0
    /**
     * Box list from getBoxDataSuccess; stays null until the first answer arrives.
     */
    private var listData: List<BoxHomeBean>? = null

    /**
     * Box of the selected page, set in onPageSelected; the open, free and open-type click branches
     * read it with !!, so they need a page to have been selected.
     */
    private var mData: BoxHomeBean? = null

    /**
     * Timer of the record stream; a cancelled Timer cannot be scheduled again, so startStream
     * makes a new one each time.
     */
    private var timer: Timer? = null
    /**
     * Created on first use, attached in initView and detached in onDestroyView.
     */
    private val mPresenter by lazy { BoxHomePresenterProvider() }
    /**
     * Coupon summary from getCouponSuccess; its couponAmount drives the badge and decides whether
     * openCoupon shows the dialog or the chooser.
     */
    private var couponInfo: DialogCouponListBean? = null
    /**
     * Single coupon the user picked, from the chooser result or from couponClick; showCoupon
     * derives selectCoupon and selectCouponName from it.
     */
    private var couponData: CouponListData? = null
    private var selectCoupon = ""//选中优惠券id
    private var selectCouponName = ""//选中优惠券金额
    private var selectCouponPosition = -1//选中优惠券位置
    /**
     * Dialog opened by openCoupon; getCouponRefresh and boxCouponReceiveSuccess push updates into
     * it.
     */
    private var couponDialog: CouponDialogFragment? = null
    /**
     * Last stream animator, kept only so onDestroyView can cancel it.
     */
    private var anim: ValueAnimator? = null

    override fun attachLayoutRes(): Int = R.layout.fragment_blind_box

    companion object {
        /**
         * Stores type in the arguments under the key "type".
         */
        fun newInstance(type: Int): BlindBoxIndexFragment {
            val fragment = BlindBoxIndexFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Looks views up in the fragment's root view, so it is only valid while the view exists;
     * before onCreateView or after onDestroyView the !! throws.
     */
    private fun <T : View> findViewById(id: Int): T = view!!.findViewById(id)

    override fun initView() {
        // Attached before the three requests so their callbacks find the view.
        mPresenter.attachView(this)
        mPresenter.getBoxData()
        mPresenter.getUserBoxStream()
        mPresenter.getNewUserDialog()
        findViewById<ImageView>(R.id.iv_music).setOnClickListener(this)
        //音乐播放
        initMediaPlayer()
        // Loaded before the performClick below, since the music-icon branch of onClick starts this
        // animation.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        rotateAnimation!!.interpolator = LinearInterpolator()
        findViewById<ImageView>(R.id.iv_music).startAnimation(
            rotateAnimation
        )


        findViewById<ImageView>(R.id.iv_play_introduce).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_box_rule).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_teach).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_to_warehouse).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_free).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_coupon).setOnClickListener(this)

        //开箱
        findViewById<PFTUITextView>(R.id.tv_price).text = "¥-/个"
        findViewById<PAGView>(R.id.pag_open_box).setOnClickListener(this)
        findViewById<PAGView>(R.id.pag_free_box).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_choose_open_type).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_next).setOnClickListener(this)

        //默认开箱
        findViewById<ImageView>(R.id.iv_music).performClick()
        // Mode 0 shows the paid-open animation and hides the free one, matching the 0 branch of
        // the open-type toggle.
        openType = 0
        findViewById<PAGView>(R.id.pag_free_box).visibility = View.GONE
        findViewById<PAGView>(R.id.pag_open_box).visibility = View.VISIBLE

        // Placeholder icon; loadPageData swaps in the box's priceSelect image once a page is
        // selected.
        Glide.with(this).load(R.drawable.icon_check)
            .into(findViewById<ImageView>(R.id.iv_choose_open_type))


    }

    override fun lazyLoad() {

    }

    /**
     * Keeps the list in streamList and shows the stream row only when the list has entries.
     */
    override fun getUserBoxStreamSuccess(list: List<BoxStreamBean>) {
        streamList = list
        if (list.isEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_stream).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_stream).visibility = View.VISIBLE
        }
    }

    var streamPosition = 0
    var streamList: List<BoxStreamBean> = mutableListOf()
    /**
     * Shows the new-user dialog only when ifShow is set, passing the box info, the store coupon id
     * as a string and its countdown.
     */
    override fun loadNewUserIndexData(result: NewUserIndex) {
        if (result.ifShow) {
            NewUserDialog(
                result.boxInfo, result.storeCoupon.id.toString(), result.storeCoupon.countDown,
                context!!
            )
                .apply {
                    setCancelable(true)
                    show()
                }
        }
    }

    /**
     * Runs StreamTimerTask at once and then every 3000 ms; the timer is stored so onPause and
     * onDestroyView can cancel it.
     */
    private fun startStream() {
        val streamTimer = Timer()
        timer = streamTimer
        streamTimer.scheduleAtFixedRate(StreamTimerTask(this), 0, 3000)
    }

    /**
     * Resting y of the second record row, read once; 0 means it has not been read yet.
     */
    private var streamFloatY = 0f
    /**
     * Over 2000 ms fades the row in and slides it from streamFloatY to 0: with streamFloatY 120,
     * at value 0.5 the alpha is 0.5 and y is 60, and at the end alpha is 1 and y is 0.
     */
    fun startStreamAnim() {
        if (streamFloatY == 0f) {
            streamFloatY = findViewById<LinearLayout>(R.id.ll_record2).y
        }
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 2000
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            findViewById<LinearLayout>(R.id.ll_record2).alpha = value
            findViewById<LinearLayout>(R.id.ll_record2).y = streamFloatY * (1 - value)
        }
        anim = animator
        animator.start()
    }

    /**
     * Rebuilds titles and pages from the list; a null list leaves them as they were.
     */
    override fun getBoxDataSuccess(result: List<BoxHomeBean>?) {
        listData = result
        if (result != null) {
            mTitleList.clear()
            fragments.clear()
            for (data in result) {
                // File names follow "boxId-kind-updateTime", so boxId 42 with updateTime 5 gives
                // "42-open-5.pag", the name changePagAnim looks for; a new updateTime gives a new
                // name, so the changed animation is downloaded.
                downloadPag(data.animation, "${data.boxId}-box-${data.updateTime}")
                downloadPag(data.freeOpenAnimation, "${data.boxId}-free-${data.updateTime}")
                downloadPag(data.openAnimation, "${data.boxId}-open-${data.updateTime}")
                mTitleList.add(data.storeName)
                // One fragment per element, in list order, so pager position i stands for
                // listData[i].
                fragments.add(BoxImageFragment.newInstance(data))
            }
            // viewPager2
            val pagerAdapter = ItemPagerAdapter(requireActivity(), fragments)
            // A new adapter is set on each successful load, replacing the previous pages.
            findViewById<ViewPager2>(R.id.viewPager2).adapter = pagerAdapter
            // Keeps one page on each side of the current one alive.
            findViewById<ViewPager2>(R.id.viewPager2).offscreenPageLimit = 1
            // Tab text comes from mTitleList at the page's position, so titles and fragments must
            // have the same order and size.
            val tabLayoutMediator = TabLayoutMediator(
                findViewById<TabLayout>(R.id.tabLayout),
                findViewById<ViewPager2>(R.id.viewPager2)
            ) { tab, position ->
                tab.text = mTitleList[position]
            }
            tabLayoutMediator.attach()
        }
        findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectPosition = position
                // The position indexes listData directly, which holds because pages were built one
                // per element.
                mData = listData!![selectPosition]
                // The pager may report the page from within its layout pass, where changed texts
                // are not measured again: the page's views are updated right after that pass.
                findViewById<ViewPager2>(R.id.viewPager2).post {
                    loadPageData()
                    // Uses the reported position, the same value just stored in selectPosition.
                    showCoupon(position)
                }
            }
        })

        // Selects the last tab whose title equals the fixed label; setting currentItem makes the
        // pager report that page, which loads its data.
        for (i in 0 until mTitleList.size) {
            if (mTitleList[i] == "新人半价") {
                findViewById<ViewPager2>(R.id.viewPager2).currentItem = i
            }
        }
    }

    /**
     * Saves into the code cache directory; the false passed to setPath marks target as a full file
     * path rather than a directory.
     */
    private fun downloadPag(url: String, name: String) {
        val target = ContextCompat.getCodeCacheDir(requireContext()).absolutePath + "/$name.pag"
        FileDownloader.getImpl().create(url).setPath(target, false)
            .setListener(BlindBoxIndexDownloadListener()).start()
    }

    /**
     * 优惠券信息
     */
    override fun getCouponSuccess(coupon: DialogCouponListBean?) {
        // Stored even when null; a null answer leaves the badge as it was, a positive count shows
        // it, and zero hides it.
        couponInfo = coupon
        coupon?.let {
            if (couponInfo!!.couponAmount > 0) {
                findViewById<TextView>(R.id.tv_coupon_num).text =
                    couponInfo!!.couponAmount.toString()
                findViewById<TextView>(R.id.tv_coupon_num).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_coupon_num).visibility = View.GONE
            }
        }
    }

    /**
     * 刷新列表
     */
    override fun getCouponRefresh(coupon: DialogCouponListBean?) {
        // Needs the dialog opened by openCoupon and a non-null answer.
        couponDialog!!.updateData(coupon!!.couponList)
    }

    /**
     * 打开优惠券列表
     */
    private fun openCoupon() {
        // With coupons available (count > 0) shows them in a dialog; with none, or with no summary
        // yet, opens the coupon chooser for a result.
        val size = couponInfo?.couponAmount ?: 0
        if (size > 0) {
            val dialog = CouponDialogFragment().newInstance(couponInfo?.couponList ?: emptyList())
            couponDialog = dialog
            // The listener gets the dialog and this fragment.
            dialog.setOnItemChildClickListener(BlindBoxIndexCouponClickListener(dialog, this))
            dialog.show(childFragmentManager)
        } else {
            // Must match the 10000 that onActivityResult checks.
            val reqCode = 10000
            activity?.let {
                startActivityForResult(
                    Intent(it, ChooseDiscountCouponActivity::class.java), reqCode
                )
            }
        }
    }

    /**
     * 领取优惠券成功
     */
    override fun boxCouponReceiveSuccess(id: Int?) {
        // Marks the received coupon in the open dialog, then asks for a fresh list, which arrives
        // through getCouponRefresh.
        couponDialog?.updateCoupon(id)
        mPresenter.getBoxCouponRefresh()
    }

    /**
     * 优惠券按钮点击：未领取的领取，已领取的选中
     */
    internal fun couponClick(coupon: Coupon) {
        // A coupon not yet received is received; one already received selects its box and sets
        // the label.
        if (!coupon.ifUserGet) {
            // Receiving is answered in boxCouponReceiveSuccess.
            mPresenter.boxCouponReceive(coupon.id)
        } else {
            // The coupon is kept as the chooser's is, so showCoupon labels and selects it on its
            // own box only. indexOfFirst gives -1 when no box has this coupon's boxId: the pager
            // then stays where it is, and the coupon is labelled nowhere.
            couponData = CouponListData(0, 0, id = coupon.id, countDown = 0, minPrice = 0.0, money = coupon.money,
                status = 0, uid = 0, boxId = coupon.boxId, useType = 0)
            listData?.indexOfFirst { it.id == coupon.boxId }?.let {
                if (it >= 0) {
                    // Remembers the index of the coupon's box.
                    selectCouponPosition = it
                    // Changing the page makes onPageSelected post showCoupon for the new page.
                    findViewById<ViewPager2>(R.id.viewPager2).currentItem = it
                }
            }
            // Runs at once with the current selectPosition; when the pager moves, the posted
            // showCoupon from onPageSelected labels the new page afterwards.
            listData?.let { showCoupon(selectPosition) }
            //刷新列表
            mPresenter.getBoxCouponList()
        }
    }

    //数据
    private fun loadPageData() {
        // Animations are swapped before the images and colours of the page are applied.
        changePagAnim()
        // Replaces the "¥-/个" placeholder set in initView.
        findViewById<PFTUITextView>(R.id.tv_price).text = "¥${mData!!.price}/个"
        Glide.with(this).load(mData!!.background).into(findViewById<ImageView>(R.id.img_cover))
        Glide.with(this).load(mData!!.courseImage).into(findViewById<ImageView>(R.id.img_teach))
        Glide.with(this).load(mData!!.storeImage).into(findViewById<ImageView>(R.id.iv_to_warehouse))
        Glide.with(this).load(mData!!.playWayImage).into(findViewById<ImageView>(R.id.iv_play_introduce))
        Glide.with(this).load(mData!!.freeImage).into(findViewById<ImageView>(R.id.img_free))
        Glide.with(this).load(mData!!.musicImage).into(findViewById<ImageView>(R.id.iv_music))
        Glide.with(this).load(mData!!.couponImage).into(findViewById<ImageView>(R.id.iv_coupon))
        Glide.with(this).load(mData!!.beforeImage).into(findViewById<ImageView>(R.id.img_back))
        Glide.with(this).load(mData!!.nextImage).into(findViewById<ImageView>(R.id.img_next))
        // A colour without a leading '#' gets one, so "FF6600" becomes "#FF6600"; Color.parseColor
        // throws IllegalArgumentException on text it cannot read.
        var colorCode = mData!!.priceSelectRgb
        if (!colorCode.startsWith("#")) {
            colorCode = "#$colorCode"
        }
        findViewById<PFTUITextView>(R.id.tv_price)
            .setTextColor(Color.parseColor(colorCode))
        // Free mode (1) shows priceUnselect and paid mode shows priceSelect, the same images the
        // open-type toggle uses.
        if (openType == 1) {
            Glide.with(this).load(mData!!.priceUnselect)
                .into(findViewById<ImageView>(R.id.iv_choose_open_type))
        } else {
            Glide.with(this).load(mData!!.priceSelect)
                .into(findViewById<ImageView>(R.id.iv_choose_open_type))
        }
        // The coupon label's text and stroke take the same colour as the price.
        findViewById<TUITextView>(R.id.tv_coupon).uiHelper
            .textColorDefault(Color.parseColor(colorCode)).updateText()
        findViewById<TUITextView>(R.id.tv_coupon).uiHelper
            .bgStrokeColorDefault(Color.parseColor(colorCode)).updateText()
    }

    /**
     * 加载pag动画
     */
    private fun changePagAnim() {
        // A downloaded animation is used when its file exists; until then the bundled asset stands
        // in.
        val targetPath = ContextCompat.getCodeCacheDir(requireContext()).absolutePath
        var openPath = ""
        var freePath = ""
        if (mData != null) {
            openPath = targetPath + "/${mData!!.boxId}-open-${mData!!.updateTime}.pag"
            freePath = targetPath + "/${mData!!.boxId}-free-${mData!!.updateTime}.pag"
        }
        val openSavePath = File(openPath)
        pagFileOpen = if (openSavePath.exists()) {
            PAGFile.Load(openPath)
        } else {
            PAGFile.Load(requireActivity().assets, "open_box.pag")
        }
        //开箱
        findViewById<PAGView>(R.id.pag_open_box).composition = pagFileOpen
        findViewById<PAGView>(R.id.pag_open_box).scaleMode = 3
        findViewById<PAGView>(R.id.pag_open_box).freeCache()
        findViewById<PAGView>(R.id.pag_open_box).repeatCount = -1
        findViewById<PAGView>(R.id.pag_open_box).play()
        //免费开
        val freeSavePath = File(freePath)
        pagFileFree = if (freeSavePath.exists()) {
            PAGFile.Load(freePath)
        } else {
            PAGFile.Load(requireActivity().assets, "free_make.pag")
        }
        // The free animation is set up the same way as the paid one.
        findViewById<PAGView>(R.id.pag_free_box).composition = pagFileFree
        findViewById<PAGView>(R.id.pag_free_box).scaleMode = 3
        findViewById<PAGView>(R.id.pag_free_box).freeCache()
        findViewById<PAGView>(R.id.pag_free_box).repeatCount = -1
        findViewById<PAGView>(R.id.pag_free_box).play()

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(errorMsg: String) {
        // Errors are only shown as a toast; the loading callbacks above do nothing.
        showToast(errorMsg)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.img_teach -> {
                context?.let {
                    VideoPlayerActivity.startActivity(
                        it,
                        "https://media.example/videos/guide.mp4"
                    )
                }
            }
            // Toggles playback and the icon's rotation, and records in touchStop whether the user
            // left the music on.
            com.yf.mangqu.R.id.iv_music -> {
                //音乐开启关闭
                if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                    findViewById<ImageView>(R.id.iv_music).startAnimation(
                        rotateAnimation
                    )
                    touchStop = true
                } else {
                    mediaPlayer.pause()
                    findViewById<ImageView>(R.id.iv_music).clearAnimation()
                    touchStop = false
                }
            }
            com.yf.mangqu.R.id.iv_box_rule -> {
                activity?.let {
                    startActivity(
                        Intent(it, ProtocolWebActivity::class.java)
                            .putExtra("Title", "规则声明")
                    )
                }
            }
            // Shows the play introduction dialog on the activity's fragment manager.
            com.yf.mangqu.R.id.iv_play_introduce -> {
                BoxPlayIntroduceDialogFragment().newInstance("").show(
                    this.requireActivity().supportFragmentManager,
                    "BlindBoxFragment"
                )
            }
            com.yf.mangqu.R.id.iv_to_warehouse -> {
                activity?.let {
                    startActivity(Intent(it, MyWarehouseActivity::class.java))
                }
            }
            // Opens Live800ChattingActivity with a chat page address, its navigation bar hidden
            // and a title.
            com.yf.mangqu.R.id.img_free -> {
                activity?.let {
                    startActivity(
                        Intent(it, Live800ChattingActivity::class.java)
                            .putExtra(
                                "url",
                                "https://chat16.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID&s=1"
                            )
                            .putExtra("h5_nav_hidden", true)
                            .putExtra("title", "客服")
                    )
                }
            }
            // An empty user name means no login, so the login screen opens instead of the coupons.
            com.yf.mangqu.R.id.iv_coupon -> {
                if (UserCache.getUserName().isEmpty()) {
                    activity?.let {
                        startActivity(Intent(it, LoginActivity::class.java))
                    }
                } else {
                    openCoupon()
                }
            }
            // Switches between paid (0) and free (1) opening: only the matching animation is
            // visible and the icon image follows the mode.
            com.yf.mangqu.R.id.iv_choose_open_type -> {
                if (openType == 0) {//选中了开箱
                    openType = 1
                    findViewById<ImageView>(R.id.iv_choose_open_type).isSelected = false
                    findViewById<PAGView>(R.id.pag_free_box).visibility = View.VISIBLE
                    findViewById<PAGView>(R.id.pag_open_box).visibility = View.GONE
                    Glide.with(this).load(mData!!.priceUnselect)
                        .into(findViewById<ImageView>(R.id.iv_choose_open_type))
                } else {//选中了免费
                    openType = 0
                    findViewById<ImageView>(R.id.iv_choose_open_type).isSelected = true
                    findViewById<PAGView>(R.id.pag_free_box).visibility = View.GONE
                    findViewById<PAGView>(R.id.pag_open_box).visibility = View.VISIBLE
                    Glide.with(this).load(mData!!.priceSelect)
                        .into(findViewById<ImageView>(R.id.iv_choose_open_type))
                }
            }
            com.yf.mangqu.R.id.pag_open_box -> {
                // Passes the current box and selectCoupon, which is empty when no coupon belongs
                // to this box.
                OpenBoxDialogFragment().newInstance(mData!!, selectCoupon)
                    .show(requireActivity().supportFragmentManager, "BoxImageFragment")
            }
            com.yf.mangqu.R.id.pag_free_box -> {
                // Uses the box's id as batchId, with jumpType 1.
                val batchId = mData!!.id
                activity?.let {
                    startActivity(
                        Intent(it, OpenFreeBoxActivity::class.java)
                            .putExtra("batchId", batchId)
                            .putExtra("jumpType", 1)
                    )
                }
            }
            com.yf.mangqu.R.id.img_back -> {
                // Goes to the previous tab; at the first tab it does nothing, with no wrap-around.
                if (selectPosition > 0) {
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(selectPosition - 1)!!.select()
                }
            }
            com.yf.mangqu.R.id.img_next -> {
                // Goes to the next tab only when one exists: with 3 boxes at position 2 the test 3
                // <= 2 fails and the page stays.
                if (selectPosition + 1 <= listData!!.size - 1) {
                    findViewById<TabLayout>(R.id.tabLayout).getTabAt(selectPosition + 1)!!.select()
                }
            }
        }
    }

    /**
     * Loads the bundled track, set to loop and prepared synchronously; any failure is only
     * printed, leaving the player unprepared.
     */
    private fun initMediaPlayer() {
        try {
            val mAssetFD = requireActivity().assets.openFd("PutSmileOn.mp3")
            mediaPlayer.setDataSource(
                mAssetFD.fileDescriptor,
                mAssetFD.startOffset,
                mAssetFD.length
            )
            // The descriptor can be closed once setDataSource returns.
            mAssetFD.close()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer.isLooping = true
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reapplies the status and navigation bar colours whenever the fragment is hidden or shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_68cbf7)    //状态栏颜色，不写默认透明色
            .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
            .navigationBarColor(R.color.color_68cbf7) //导航栏颜色，不写默认黑色
            .navigationBarDarkIcon(true) //导航栏图标是深色，不写默认为亮色
            .init()
    }

    /**
     * Pauses music without clearing touchStop, and cancels the stream timer, which startStream
     * replaces on resume.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer.pause()
        timer?.cancel()
        timer = null
    }

    override fun onResume() {
        super.onResume()
        // Asks again for the coupon list each time the screen returns.
        mPresenter.getBoxCouponList()
        startStream()
        // Music restarts only when the user had left it on.
        if (touchStop) {
            mediaPlayer.start()
            findViewById<ImageView>(R.id.iv_music).startAnimation(
                rotateAnimation
            )
        }
    }

    /**
     * Detaches the presenter and frees the player, timer and animator; none of them is used after
     * this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
        mediaPlayer.stop()
        mediaPlayer.release()
        timer?.cancel()
        timer = null
        anim?.cancel()
        anim = null
    }

    /**
     * Takes the chooser's result, a serialised CouponListData under "data", and applies it to the
     * current page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            couponData = data!!.getSerializableExtra("data") as CouponListData
            showCoupon(selectPosition)
        }
    }

    /**
     * The chosen coupon is labelled and selected (selectCoupon, the id passed to
     * OpenBoxDialogFragment) only on the box it belongs to. On other boxes the label is hidden and
     * no coupon is selected.
     */
    private fun showCoupon(selectPosition: Int) {
        // Example: with couponData.boxId 5, a box whose id is 5 shows "最高优惠" plus the money and
        // sets selectCoupon to the coupon id; a box whose id is 6 hides the label and clears both
        // fields.
        val boxInfo = listData!![selectPosition]
        if (couponData != null) {
            if (couponData!!.boxId == boxInfo.id) {
                findViewById<TUITextView>(R.id.tv_coupon).visibility = View.VISIBLE
                findViewById<TUITextView>(R.id.tv_coupon).text = "最高优惠${couponData!!.money}元"
                selectCoupon = couponData!!.id.toString()
                selectCouponName = couponData!!.money!!
            } else {
                findViewById<TUITextView>(R.id.tv_coupon).visibility = View.GONE
                selectCoupon = ""
                selectCouponName = ""
            }
        } else {
            findViewById<TUITextView>(R.id.tv_coupon).visibility = View.GONE
            selectCoupon = ""
            selectCouponName = ""
        }
    }


    /**
     * Delivered on the main thread; a change clears the chosen coupon and hides its label, so the
     * next paid open goes without a coupon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponChange(event: CouponChange) {
        if (event.isChange) {
            couponData = null
            selectCoupon = ""
            selectCouponName = ""
            findViewById<TUITextView>(R.id.tv_coupon).visibility = View.GONE
        }
    }
}
