// Stand-in for Android-PickerView's BasePickerView: a dialog with Cancel, title and Confirm above side-by-side option lists.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePickerView {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    private final Dialog mDialog;
    private final LinearLayout mContainer;
    private final LinearLayout mWheels;
    private final int mWheelHeight;

    BasePickerView(Context context, String title, int visibleCount, View.OnClickListener cancelListener) {
        // Always a Dialog in this stub, unlike Android-PickerView, which by default lays the
        // picker over the activity's decor view and makes a Dialog only when isDialog is set.
        mDialog = new Dialog(context);
        mWheelHeight = (int) (visibleCount * 40 * context.getResources().getDisplayMetrics().density);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onClick(v);
            mDialog.dismiss();
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            onSubmit(v);
            mDialog.dismiss();
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, WRAP, 1f));
        bar.addView(submit);
        mWheels = new LinearLayout(context);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        mContainer.addView(bar, MATCH, WRAP);
        mContainer.addView(mWheels, MATCH, WRAP);
        FrameLayout root = new FrameLayout(context);
        root.addView(mContainer, new FrameLayout.LayoutParams(MATCH, WRAP, Gravity.BOTTOM));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
    }

    /** The Confirm button was pressed: report the chosen values. */
    abstract void onSubmit(View v);

    /**
     * Each wheel is a ListView chosen by tapping a row, unlike Android-PickerView's scrolling
     * WheelView, where the centred item is the choice.
     */
    ListView addWheel(AdapterView.OnItemClickListener listener) {
        ListView wheel = new ListView(mWheels.getContext());
        wheel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        wheel.setOnItemClickListener(listener);
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, mWheelHeight, 1f));
        return wheel;
    }

    /** Shows the items (hidden when null), with the selected row checked. */
    static void fill(ListView wheel, List<?> items, int selected) {
        List<String> texts = new ArrayList<>();
        if (items != null) {
            for (Object item : items) texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheel.setAdapter(new ArrayAdapter<>(wheel.getContext(), android.R.layout.simple_list_item_single_choice, texts));
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (selected < texts.size()) {
            wheel.setItemChecked(selected, true);
            wheel.setSelection(selected);
        }
    }

    public void show() {
        mDialog.show();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return mContainer;
    }
}
