// Stand-in for YCDialog's BaseDialogFragment: a DialogFragment that inflates getLayoutRes(), calls bindView and places its window.
package com.pedaily.yc.ycdialoglib.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {

    public enum Local { TOP, CENTER, BOTTOM }

    /** The dialog whose view was created last and is not yet destroyed; dismissDialog closes it. */
    private static BaseDialogFragment sShown;
    private Local mLocal = Local.BOTTOM;

    public abstract int getLayoutRes();

    public abstract void bindView(View view);

    protected abstract boolean isCancel();

    public float getDimAmount() {
        return 0.2f;
    }

    public int getHeight() {
        return -1;
    }

    public String getFragmentTag() {
        return "base_bottom_dialog";
    }

    public void setLocal(Local local) {
        mLocal = local;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getFragmentTag());
    }

    public static void dismissDialog() {
        if (sShown != null) sShown.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        sShown = this;
        bindView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sShown == this) sShown = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = getHeight() > 0 ? getHeight() : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = mLocal == Local.TOP ? Gravity.TOP : mLocal == Local.CENTER ? Gravity.CENTER : Gravity.BOTTOM;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(isCancel());
    }
}
