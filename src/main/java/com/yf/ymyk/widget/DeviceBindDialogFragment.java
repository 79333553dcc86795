/*
 * Centered dialog fragment with cancel and share buttons whose click handlers the caller supplies
 * through chained setters before showing. Height, dim amount and the outside-touch cancel setting
 * live in fields. They are saved into the state bundle, read back in onCreate, and handed to the
 * base dialog through the overridden getters. create stores the FragmentManager that show later
 * uses, so show needs a dialog built through create or given a manager with setFragmentManager.
 */
package com.yf.ymyk.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment;
import com.yf.ymyk.R;

public class DeviceBindDialogFragment extends BaseDialogFragment {

    private final static String KEY_HEIGHT = "bottom_height";
    private final static String KEY_DIM = "bottom_dim";
    private final static String KEY_CANCEL_OUTSIDE = "bottom_cancel_outside";

    private WaterRippleView mDiffuseView;
    private TextView mCancel;
    private TextView mShare;
    private boolean mIsCancelOutside = false;
    /**
     * These defaults take the base class values when the instance is constructed; the getters
     * below override those methods and return these fields instead.
     */
    private String mTag = super.getFragmentTag();
    private float mDimAmount = super.getDimAmount();
    private int mHeight = super.getHeight();
    private FragmentManager mFragmentManager;

    private View.OnClickListener cancelListener;
    private View.OnClickListener shareListener;

    public DeviceBindDialogFragment() {

    }

    public static DeviceBindDialogFragment create(FragmentManager manager) {
        DeviceBindDialogFragment dialog = new DeviceBindDialogFragment();
        dialog.setFragmentManager(manager);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLocal(Local.CENTER);
        setBgAlpha(0.3f);
        super.onCreate(savedInstanceState);
        // After recreation the saved values replace the defaults; the listeners are not saved, so
        // a recreated dialog has no button handlers until they are set again.
        if (null != savedInstanceState) {
            mHeight = savedInstanceState.getInt(KEY_HEIGHT);
            mDimAmount = savedInstanceState.getFloat(KEY_DIM);
            mIsCancelOutside = savedInstanceState.getBoolean(KEY_CANCEL_OUTSIDE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_HEIGHT, mHeight);
        outState.putFloat(KEY_DIM, mDimAmount);
        outState.putBoolean(KEY_CANCEL_OUTSIDE, mIsCancelOutside);
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_device_bind;
    }

    @Override
    public void bindView(View v) {
        mCancel = v.findViewById(R.id.cancel);
        mShare = v.findViewById(R.id.share);

        // Listeners are read only here, so a listener set after the view is bound is not applied,
        // and a null listener leaves the button without a handler.
        mCancel.setOnClickListener(cancelListener);
        mShare.setOnClickListener(shareListener);
    }

    @Override
    protected boolean isCancel() {
        return mIsCancelOutside;
    }

    public DeviceBindDialogFragment setFragmentManager(FragmentManager manager) {
        mFragmentManager = manager;
        return this;
    }

    @Override
    public float getDimAmount() {
        return mDimAmount;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public String getFragmentTag() {
        return mTag;
    }

    public DeviceBindDialogFragment setTag(String tag) {
        mTag = tag;
        return this;
    }

    public DeviceBindDialogFragment setCancelListener(View.OnClickListener listener){
        cancelListener = listener;
        return this;
    }

    public DeviceBindDialogFragment setShareListener(View.OnClickListener listener){
        shareListener = listener;
        return this;
    }

    public DeviceBindDialogFragment setCancelOutside(boolean cancel) {
        mIsCancelOutside = cancel;
        return this;
    }

    public BaseDialogFragment show() {
        // Uses the manager stored by create or setFragmentManager.
        show(mFragmentManager);
        return this;
    }

    public void dismissDialogFragment(){
        dismissDialog();
    }
}
