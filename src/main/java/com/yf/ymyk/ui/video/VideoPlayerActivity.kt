/*
 * Plays one video from a "url" extra in an embedded GSY player, opened through the companion
 * startActivity helper. initView sets up the toolbar and the player: it hides the player's own
 * title, back and fullscreen controls, points the fullscreen and back buttons at closing the
 * screen, and starts playback. The activity lifecycle callbacks pause and resume the player, and
 * onDestroy releases all GSY videos and the orientation listener.
 */
package com.yf.ymyk.ui.video

import android.content.Context
import android.content.Intent
import android.view.View

import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import kotlinx.android.synthetic.main.activity_video_player.*

class VideoPlayerActivity : BaseActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.activity_video_player
    }

    private var orientationUtils: OrientationUtils? = null

    companion object {
        /**
         * Stores the address under the "url" key, which initView reads back when it calls setUp.
         */
        fun startActivity(context: Context, url: String) {
            context.startActivity(
                Intent(
                    context,
                    VideoPlayerActivity::class.java
                ).putExtra("url", url)
            )
        }
    }

    override fun initView() {
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        simple_title.text = "教程"

        // The title "教程" passed here is hidden on the next line, so only the toolbar shows it.
        videoPlayer.setUp(intent.getStringExtra("url"), true, "教程")
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.fullscreenButton.visibility = View.GONE

        //外部辅助的旋转，帮助全屏
        orientationUtils = OrientationUtils(this, videoPlayer)
        // Tapping the fullscreen button closes the activity instead of entering full screen, but
        // the line above hides it.
        videoPlayer.fullscreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        videoPlayer.setIsTouchWiget(true)

        //设置返回按键功能
        videoPlayer.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        // The player's own rotation handling is off, so orientationUtils is used here only to
        // release its listener in onDestroy.
        videoPlayer.setNeedOrientationUtils(false)

        // setUp runs before this call, so playback starts with the url already set.
        videoPlayer.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.onVideoResume()
    }

    // orientationUtils is nullable, so the safe call skips the release if initView never created
    // it.
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
        orientationUtils?.releaseListener()
    }

    // Removes the player's callbacks before the default back handling finishes the activity.
    override fun onBackPressed() {
        videoPlayer.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
