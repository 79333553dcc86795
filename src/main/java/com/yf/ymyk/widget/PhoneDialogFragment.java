/*
 * Centered dialog that shows a text message with cancel and confirm buttons; it is built through
 * create with a FragmentManager and the message. Height, dim amount and the outside-cancel setting
 * are saved to and restored from the instance state under keys prefixed with the class name. The
 * overridden getters pass them to the base dialog. The message and click handlers are held only in
 * fields and are applied in bindView.
 */
package com.yf.ymyk.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment;
import com.yf.ymyk.R;

public class PhoneDialogFragment extends BaseDialogFragment {

	private FragmentManager mFragmentManager;
	private final static String KEY_HEIGHT = "PhoneDialogFragment_bottom_height";
	private final static String KEY_DIM = "PhoneDialogFragment_bottom_dim";
	private final static String KEY_CANCEL_OUTSIDE = "PhoneDialogFragment_bottom_cancel_outside";
	private String mTag = super.getFragmentTag();
	private float mDimAmount = super.getDimAmount();
	private int mHeight = super.getHeight();
	/**
	 * By default a touch outside cancels this dialog, unlike the device-bind dialog.
	 */
	private boolean mIsCancelOutside = true;
	private String content;
	private View.OnClickListener cancelListener;
	private View.OnClickListener okListener;

	public PhoneDialogFragment() {

	}

	public static PhoneDialogFragment create(FragmentManager manager,String content) {
		PhoneDialogFragment dialog = new PhoneDialogFragment();
		dialog.setFragmentManager(manager);
		dialog.setContent(content);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLocal(Local.CENTER);
		super.onCreate(savedInstanceState);
		// Restored values overwrite the defaults; the message and listeners are not saved, so
		// after recreation the text view receives a null message.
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
		return R.layout.dialog_phone;
	}

	@Override
	public void bindView(View v) {
		TextView mTvContent = v.findViewById(com.yf.mangqu.R.id.contentTxt);
		TextView mTvCancel = v.findViewById(R.id.cancel);
		TextView mTvOk = v.findViewById(R.id.save);

		mTvContent.setText(content);
		// A button whose listener was never set gets no click handler.
		if(null!=cancelListener){
			mTvCancel.setOnClickListener(cancelListener);
		}

		if(null!=okListener){
			mTvOk.setOnClickListener(okListener);
		}
	}

	@Override
	protected boolean isCancel() {
		return mIsCancelOutside;
	}

	public PhoneDialogFragment setFragmentManager(FragmentManager manager) {
		mFragmentManager = manager;
		return this;
	}

	public PhoneDialogFragment setContent(String content){
		this.content = content;
		return this;
	}

	public PhoneDialogFragment setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public PhoneDialogFragment setOkListener(View.OnClickListener listener) {
		okListener = listener;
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

	public BaseDialogFragment show() {
				// Needs the manager passed to create or setFragmentManager.
				show(mFragmentManager);
		return this;
	}

	public static void dismissDialogFragment(){
		// Being static, this works through the base class's static dismissDialog rather than
		// through a particular instance.
		dismissDialog();
	}
}
