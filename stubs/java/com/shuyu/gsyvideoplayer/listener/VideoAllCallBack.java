// Stand-in for GSYVideoPlayer's VideoAllCallBack: player events (this player sends none).
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
