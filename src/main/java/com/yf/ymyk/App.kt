/*
 * Sets the static instance, then initialises each library. Preference.init must run before any
 * Preference property is read, and MMKV.initialize must precede defaultMMKV.
 */
package com.yf.ymyk

import android.app.Application
import com.cynovex.basemvp.utils.Preference
import com.liulishuo.filedownloader.FileDownloader
import com.tencent.mmkv.MMKV
import com.yf.ymyk.widget.tui.Utils

class App : Application() {

    companion object {
        lateinit var instance: App
        lateinit var mmkv: MMKV
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Utils.init(this)
        Preference.init(this)
        MMKV.initialize(this)
        mmkv = MMKV.defaultMMKV()
        FileDownloader.setup(this)
    }
}
