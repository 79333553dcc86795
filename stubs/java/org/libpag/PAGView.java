// Stand-in for libpag's PAGView: renders no animation. It is a TextView, so that it shows the plain placeholder (a solid
// shape and a word) that its layout gives it; play() tells the listeners the animation started and, when the repeat count
// is finite (> 0), posts on the main thread that it ended, as the real view does when it finishes.
package org.libpag;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends TextView {

    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);
    }

    private final List<PAGViewListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mEnd = () -> {
        for (PAGViewListener listener : new ArrayList<>(mListeners)) listener.onAnimationEnd(this);
    };
    private PAGComposition mComposition;
    private int mScaleMode = 1;
    private int mRepeatCount = 1;
    private double mProgress;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setComposition(PAGComposition composition) {
        mComposition = composition;
    }

    public PAGComposition getComposition() {
        return mComposition;
    }

    public void setScaleMode(int scaleMode) {
        mScaleMode = scaleMode;
    }

    public int getScaleMode() {
        return mScaleMode;
    }

    /** 0 or less: forever. */
    public void setRepeatCount(int repeatCount) {
        mRepeatCount = repeatCount;
    }

    public int getRepeatCount() {
        return mRepeatCount;
    }

    public void setProgress(double progress) {
        mProgress = progress;
    }

    public double getProgress() {
        return mProgress;
    }

    public boolean flush() {
        return true;
    }

    public void freeCache() {
    }

    public void addListener(PAGViewListener listener) {
        mListeners.add(listener);
    }

    public void play() {
        mMainHandler.removeCallbacks(mEnd);
        for (PAGViewListener listener : new ArrayList<>(mListeners)) listener.onAnimationStart(this);
        if (mRepeatCount > 0) mMainHandler.post(mEnd);
    }

    @Override
    protected void onDetachedFromWindow() {
        mMainHandler.removeCallbacks(mEnd);
        super.onDetachedFromWindow();
    }
}
