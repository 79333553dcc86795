// Stand-in for YCDialog's ToastUtils: shows a short toast on the running application.
package com.pedaily.yc.ycdialoglib.toast;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String content) {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return;
        }
        if (context != null) Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
