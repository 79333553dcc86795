/*
 * Built by create with the FragmentManager it later shows itself in, then configured by chained
 * setters before show. The setters only store values. bindView reads content and both listeners
 * when the view is built, so they must be set before show. OK dismisses first and then calls its
 * listener; cancel only calls its listener and leaves dismissal to it.
 */
package com.yf.ymyk.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment;
import com.yf.ymyk.R;

/**
 * Centered confirm dialog: a question with cancel and OK. OK closes the dialog and then runs its
 * listener; cancel only runs its listener.
 */
public class SimpleSelectDialogFragment extends BaseDialogFragment {

	private FragmentManager mFragmentManager;
	private String content;
	private View.OnClickListener cancelListener;
	private View.OnClickListener okListener;

	public static SimpleSelectDialogFragment create(FragmentManager manager) {
		SimpleSelectDialogFragment dialog = new SimpleSelectDialogFragment();
		dialog.mFragmentManager = manager;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The centered position is set before super.onCreate runs.
		setLocal(Local.CENTER);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_simple_select;
	}

	@Override
	public void bindView(View v) {
		((TextView) v.findViewById(R.id.tv_content)).setText(content);
		v.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
			if (cancelListener != null) cancelListener.onClick(view);
		});
		v.findViewById(R.id.tv_ok).setOnClickListener(view -> {
			dismiss();
			if (okListener != null) okListener.onClick(view);
		});
	}

	@Override
	protected boolean isCancel() {
		return true;
	}

	public SimpleSelectDialogFragment setContent(String content) {
		this.content = content;
		return this;
	}

	public SimpleSelectDialogFragment setCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public SimpleSelectDialogFragment setOkListener(View.OnClickListener listener) {
		okListener = listener;
		return this;
	}

	public BaseDialogFragment show() {
		// Uses the manager stored by create; a dialog made without create has none.
		show(mFragmentManager);
		return this;
	}

	/** Dismisses the dialog currently shown. */
	public static void dismissDialogFragment() {
		dismissDialog();
	}
}
