// Stand-in for GSYVideoPlayer's GSYVideoManager: there is no player to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {
    public static void releaseAllVideos() {
    }
}
