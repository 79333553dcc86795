package com.yf.ymyk.mine

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.yf.ymyk.AppTestSupport.api
import com.yf.ymyk.AppTestSupport.lastToast
import com.yf.ymyk.AppTestSupport.waitUntil
import com.yf.ymyk.ui.qr.ScanQRActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** J50: a QR picture picked from the gallery is decoded for real and its invite code sent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineQrTest : MineTest() {

    /** Puts a QR picture of [text] in the device's Pictures folder and picks it on the scan page. */
    private fun scan(text: String): ScanQRActivity {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bmp = Bitmap.createBitmap(IntArray(240 * 240) { if (m[it % 240, it / 240]) Color.BLACK else Color.WHITE }, 240, 240, Bitmap.Config.ARGB_8888)
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(dir, "qr${System.nanoTime()}.png").apply { outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            .setLastModified(System.currentTimeMillis() + 60_000)
        val page = start(ScanQRActivity::class.java)
        ShadowToast.reset()
        PictureSelector.create(page).openGallery(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST)
        waitUntil(what = "the scan's answer") { lastToast() != null }
        return page
    }

    @Test
    fun j50_scannedInviteCodeRelatesTheUser() {
        login()
        val code = api("GET", "user").getAsJsonObject("data")["userSignId"].asString
        login()
        val page = scan("yimi_yk=$code")
        assertEquals("关联成功", lastToast())
        assertEquals(true, page.isFinishing)
    }

    /** A QR text without the "yimi_yk=" prefix sends nothing and the page keeps scanning. */
    @Test
    fun qrTextWithoutThePrefix() {
        login()
        val page = scan("https://example.com/yimi_yk=YK100001")
        assertEquals("未识别内容，请重新扫描", lastToast())
        assertFalse(page.isFinishing)
    }
}
