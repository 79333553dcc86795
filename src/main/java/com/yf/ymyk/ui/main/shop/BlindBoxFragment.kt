/*
 * Shows a shop page of blind box stores as swipeable tabs, with looping background music and
 * buttons that open a rules page, an intro dialog, the warehouse and the coupon screen. initView
 * attaches the presenter and asks it for store data, and the presenter answers through
 * getBoxDataSuccess, which rebuilds the tab titles and pages together. The isRefresh flag links
 * showLoading and hideLoading so that only the first load and pull-to-refresh drive the spinner.
 * Music is prepared in initView, started on the first onResume, toggled by the music icon and
 * released in onDestroyView.
 */
package com.yf.ymyk.ui.main.shop

import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.adapter.ItemPagerAdapter
import com.yf.ymyk.base.BaseFragment
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.BoxStreamBean
import com.yf.ymyk.bean.DialogCouponListBean
import com.yf.ymyk.bean.NewUserIndex
import com.yf.ymyk.dialog.BoxPlayIntroduceDialogFragment
import com.yf.ymyk.ui.box.BoxImageFragment
import com.yf.ymyk.ui.box.contract.BoxHomeContract
import com.yf.ymyk.ui.box.presenter.BoxHomePresenter
import com.yf.ymyk.ui.coupon.ChooseDiscountCouponActivity
import com.yf.ymyk.ui.warehouse.MyWarehouseActivity
import com.yf.ymyk.ui.web.ProtocolWebActivity
import com.yf.ymyk.utils.ext.showToast

class BlindBoxFragment : BaseFragment(), BoxHomeContract.View, View.OnClickListener{

    companion object {

        /**
         * Stores the given type under the key "type" in the new fragment's arguments.
         */
        fun newInstance(type: Int): BlindBoxFragment {
            val fragment = BlindBoxFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var rotateAnimation: Animation? = null
    /**
     * Starts true so the first load counts as a refresh; set again by each pull-to-refresh and
     * cleared by hideLoading.
     */
    private var isRefresh = true
    /**
     * Kept index-aligned with fragments: title i labels page i, and the tab mediator reads titles
     * by position.
     */
    private var mTitleList = mutableListOf<String>()
    private val fragments: MutableList<Fragment> = mutableListOf()

    private val mediaPlayer = MediaPlayer()
    /**
     * Ensures music starts automatically only once; if the user pauses, leaves and returns,
     * playback stays paused.
     */
    private var firstResume = true
    private val mPresenter: BoxHomePresenter by lazy { BoxHomePresenter() }
    /**
     * The presenter is attached before getBoxData so its callbacks reach this view, and the
     * spinner is shown at once because isRefresh starts true.
     */
    override fun initView() {
        mPresenter.attachView(this)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).apply {
            isRefreshing = true
            setOnRefreshListener {
                isRefresh = true
                mPresenter.getBoxData()
            }
        }
        mPresenter.getBoxData()
        requireView().findViewById<ImageView>(R.id.iv_music).setOnClickListener(this)
        initMediaPlayer()
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim)
        // A linear interpolator keeps the spin speed constant; the same animation object is
        // restarted whenever music resumes.
        rotateAnimation!!.interpolator = LinearInterpolator()
        requireView().findViewById<ImageView>(R.id.iv_music).startAnimation(rotateAnimation)
        requireView().findViewById<ImageView>(R.id.iv_play_introduce).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_box_rule).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_to_warehouse).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_coupon).setOnClickListener(this)

    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            // Works only if initMediaPlayer reached prepare; after a failed load the player is
            // left unprepared.
            mediaPlayer.start()
        }
    }

    /**
     * A null result leaves the current pages unchanged, while an empty list produces no pages and
     * no tabs.
     */
    override fun getBoxDataSuccess(result: List<BoxHomeBean>?) {
        result?.apply {
            // Both lists are cleared and filled in one pass, e.g. three stores give titles 0..2
            // and fragments 0..2 in the same order.
            mTitleList.clear()
            fragments.clear()
            result.forEach {
                mTitleList.add(it.storeName)
                fragments.add(BoxImageFragment.newInstance(it))
            }
            requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = ItemPagerAdapter(requireActivity(),fragments)
            // Keeps one page on each side of the visible one alive.
            requireView().findViewById<ViewPager2>(R.id.viewPager2).offscreenPageLimit = 1
            // A new mediator is attached on each success so the tab count and labels follow the
            // new adapter.
            TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout), requireView().findViewById(R.id.viewPager2)) {
                    tab: TabLayout.Tab, position: Int ->
                tab.text = mTitleList[position]
            }.attach()
        }
    }

    override fun showLoading() {
        // Loads that are not refreshes leave the spinner hidden.
        if (isRefresh) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = isRefresh
        }
    }

    override fun hideLoading() {
        if (isRefresh) {
            // Cleared so later non-refresh loads skip the spinner until the user pulls again.
            isRefresh = false
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = isRefresh
        }
    }

    override fun showError(errorMsg: String) {
        showToast(errorMsg)
    }

    override fun lazyLoad() {}
    override fun loadNewUserIndexData(result: NewUserIndex) {}
    override fun getUserBoxStreamSuccess(result: List<BoxStreamBean>) {}
    override fun boxCouponReceiveSuccess(id: Int?) {}
    override fun getCouponSuccess(coupon: DialogCouponListBean?) {}
    override fun getCouponRefresh(coupon: DialogCouponListBean?) {}
    override fun attachLayoutRes() = R.layout.fragment_blind_box

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the bar colors and dark icons each time the fragment's hidden state changes.
        ImmersionBar.with(this)
            .statusBarColor(R.color.color_68cbf7)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.color_68cbf7)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.yf.mangqu.R.id.iv_music -> {
                // The player's state decides both playback and spinning, keeping the icon
                // animation in step with the music.
                if (!mediaPlayer.isPlaying) {
                    mediaPlayer.start()
                    requireView().findViewById<ImageView>(R.id.iv_music).startAnimation(rotateAnimation)
                } else {
                    mediaPlayer.pause()
                    requireView().findViewById<ImageView>(R.id.iv_music).clearAnimation()
                }
            }
            com.yf.mangqu.R.id.iv_box_rule -> {
                activity?.let {
                    val intent = Intent(it, ProtocolWebActivity::class.java)
                    intent.putExtra("Title", "规则声明")
                    startActivity(intent)
                }
            }
            com.yf.mangqu.R.id.iv_play_introduce -> {
                val border = BoxPlayIntroduceDialogFragment().newInstance("")
                border.show(requireActivity().supportFragmentManager, "BlindBoxFragment")
            }
            com.yf.mangqu.R.id.iv_to_warehouse -> {
                activity?.let {
                    startActivity(Intent(it, MyWarehouseActivity::class.java))
                }
            }
            com.yf.mangqu.R.id.iv_coupon -> {
                activity?.let {
                    startActivity(Intent(it, ChooseDiscountCouponActivity::class.java))
                }
            }
        }
    }

    private fun initMediaPlayer() {
        try {
            // Offset and length are passed because an asset may lie inside a larger file; the
            // descriptor is closed once the data source holds it. Any failure is printed and
            // skipped.
            val fileDescriptor = requireActivity().getAssets().openFd("PutSmileOn.mp3")
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength())
            fileDescriptor.close()
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Loops so the music plays continuously until paused or released.
            mediaPlayer.isLooping = true
            mediaPlayer.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching stops presenter callbacks from touching a destroyed view; the player is
        // stopped and released to free its audio resources.
        mPresenter.detachView()
        mediaPlayer.stop()
        mediaPlayer.release()
    }

}
