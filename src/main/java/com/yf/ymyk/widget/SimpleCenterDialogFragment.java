/*
 * Centered dialog listing PatientBindListData items in a RecyclerView below a hint whose item
 * count is highlighted. create takes the FragmentManager, the list and a position listener.
 * bindView builds the hint from the list size, fills the adapter and forwards item clicks by
 * position. Height, dim amount and the outside-cancel setting are saved to and restored from the
 * instance state, while the list and listener are held only in fields.
 */
package com.yf.ymyk.widget;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pedaily.yc.ycdialoglib.fragment.BaseDialogFragment;
import com.yf.ymyk.R;
import com.yf.ymyk.adapter.DialogCenterAdapter;
import com.yf.ymyk.bean.PatientBindListData;

import java.util.List;

public class SimpleCenterDialogFragment extends BaseDialogFragment {

	private FragmentManager mFragmentManager;
	private final static String KEY_HEIGHT = "SimpleCenterDialogFragment_bottom_height";
	private final static String KEY_DIM = "SimpleCenterDialogFragment_bottom_dim";
	private final static String KEY_CANCEL_OUTSIDE = "SimpleCenterDialogFragment_cancel_outside";
	private String mTag = super.getFragmentTag();
	private float mDimAmount = super.getDimAmount();
	private int mHeight = super.getHeight();
	private boolean mIsCancelOutside = true;
	private List<PatientBindListData> mDatas;
	private SelectItemListener selectItemListener;

	public SimpleCenterDialogFragment() {

	}

	public static SimpleCenterDialogFragment create(FragmentManager manager,List<PatientBindListData> list,SelectItemListener selectItemListener) {
		SimpleCenterDialogFragment dialog = new SimpleCenterDialogFragment();
		dialog.setFragmentManager(manager);
		dialog.setDatas(list);
		dialog.setSelectItemListener(selectItemListener);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setLocal(Local.CENTER);
		super.onCreate(savedInstanceState);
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
		return R.layout.dialog_simple_center;
	}

	@Override
	public void bindView(View v) {
		TextView mTvContent = v.findViewById(R.id.hint);
		RecyclerView mRecycleView = v.findViewById(com.yf.mangqu.R.id.recyclerView);

		// A null list counts as zero items, so the hint still renders.
		int size = mDatas != null ? mDatas.size() : 0;
		// length is the number of digits in the count; 12 items gives 2, so the spans cover
		// exactly the inserted number.
		int length = (""+size).length();
		String hint = getString(R.string.dialog_hint,""+size);

		// 高亮提示文字中的数量部分
		SpannableStringBuilder ssb = new SpannableStringBuilder(hint);
		// Colors characters 6 up to 6 plus length, which lines up with the count only when it is
		// inserted at index 6 of the formatted hint; with 12 items that is 6 to 8, end exclusive.
		ssb.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(getContext() ,R.color.blueEnable)),
				6,6 + length,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE
		);
		// The same range is enlarged to 20sp converted to pixels.
		ssb.setSpan(new AbsoluteSizeSpan((int)sp2px(20)), 6,6+length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		mTvContent.setText(ssb);

		mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

		DialogCenterAdapter mAdapter = new DialogCenterAdapter();
		mRecycleView.setAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if(selectItemListener!=null){
					// Only the adapter position is reported; the caller that supplied the list
					// maps it back to an item.
					selectItemListener.onSelectItem(position);
				}
			}
		});

		// With a null list the adapter stays empty.
		if(mDatas!=null){
			mAdapter.setNewData(mDatas);
		}
	}

	@Override
	protected boolean isCancel() {
		return mIsCancelOutside;
	}

	public SimpleCenterDialogFragment setFragmentManager(FragmentManager manager) {
		mFragmentManager = manager;
		return this;
	}

	public void setDatas(List<PatientBindListData> mDatas){
		this.mDatas = mDatas;
	}

	public void setSelectItemListener(SelectItemListener selectItemListener){
		this.selectItemListener = selectItemListener;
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
				show(mFragmentManager);
		return this;
	}

	public static void dismissDialogFragment(){
		dismissDialog();
	}

	/**
	 * sp转成px
	 */
	private  float sp2px(int sp) {
		final float scale = getContext().getResources()
				.getDisplayMetrics().scaledDensity;
		// Adding 0.5 before bindView's int cast rounds to the nearest pixel: 20sp at scale 1.98
		// gives 39.6 + 0.5 = 40.1, cast to 40.
		return sp * scale + 0.5f;
	}

	/**
	 * Receives the clicked row's adapter position.
	 */
	public interface SelectItemListener{
		void onSelectItem(int position);
	}
}
