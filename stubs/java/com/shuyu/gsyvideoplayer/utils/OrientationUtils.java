// Stand-in for GSYVideoPlayer's OrientationUtils: rotation helper; nothing to listen to here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
    }

    public void releaseListener() {
    }
}
