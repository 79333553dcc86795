/*
 * Static holder for the Application: init stores it, and getApp returns it or throws
 * NullPointerException if init has not run.
 */
package com.yf.ymyk.widget.tui;

import android.app.Application;

public final class Utils {

    private Utils() {
        throw new IllegalStateException();
    }

    private static Application app = null;

    public static void init(Application app) {
        Utils.app = app;
    }

    public static Application getApp() {
        if (app != null) return app;
        else throw new NullPointerException("should init first !");
    }

}
