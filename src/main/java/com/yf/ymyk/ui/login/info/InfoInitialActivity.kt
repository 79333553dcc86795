/*
 * Collects a name, birth date, sex and avatar for a new profile, then sends them to the server and
 * opens the main screen. Taps pass a debounce check and then open the photo picker, a date picker
 * dialog or a two-item sex picker, or validate the form and call the presenter's saveInfo. The
 * presenter reports back through upImg, which stores the uploaded file path and shows the image,
 * and through saveInfo, which caches the credentials, sex and date before starting MainActivity
 * and finishing. Both pickers are built on first use and reused afterwards. A touch outside the
 * focused EditText hides the soft keyboard.
 */
package com.yf.ymyk.ui.login.info

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.tools.SdkVersionUtils
import com.cynovex.basemvp.widget.WithClearEditText
import com.yf.ymyk.R
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.InfoInitialBean
import com.yf.ymyk.bean.UpImgBean
import com.yf.ymyk.ui.main.MainActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.RequestOptionsUtils
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.utils.ext.takePhoto
import com.yf.ymyk.widget.ViewLoadingNew
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class InfoInitialActivity : BaseActivity(), InfoInitialContract.View,
    View.OnClickListener {

  /**
   * Set only from the server's filePath in upImg and sent with saveInfo, falling back to an empty
   * string when no upload has returned.
   */
  private var mPicUrl: String? = null
  /**
   * initView attaches this activity before any click can reach the presenter, so its callbacks
   * have a view to report to.
   */
  private val mPresenter by lazy { InfoInitialPresenter() }

  override fun attachLayoutRes(): Int {
    return R.layout.activity_info_initial
  }

  override fun initView() {
    mPresenter.attachView(this)
    findViewById<TextView>(R.id.simple_title).text = "填写资料"
    findViewById<ImageView>(R.id.avater).setOnClickListener(this)
    findViewById<TextView>(R.id.dateTxt).setOnClickListener(this)
    findViewById<TextView>(R.id.sexTxt).setOnClickListener(this)
    findViewById<TextView>(R.id.start).setOnClickListener(this)
  }

  override fun onClick(v: View?) {
    // A click that AntiShakeUtils.isValid rejects is dropped before any branch runs.
    if (!AntiShakeUtils.isValid(v)) return
    when (v?.id) {
      R.id.avater -> {
        takePhoto(1)
      }
      R.id.dateTxt -> {
        initTimePicker()
      }
      R.id.sexTxt -> {
        initNoLinkOptionsPicker()
      }
      R.id.start -> {
        if (!validate()) return
        // Sex is coded as 1 only when the trimmed label equals "男". Any other label, such as "女",
        // gives 2. saveInfo repeats this rule so the cached value matches what was sent.
        var sex = 2
        val s = findViewById<TextView>(R.id.sexTxt).text.toString()
        if ("男" == s.trim()) {
          sex = 1
        }
        mPresenter.saveInfo(
          findViewById<WithClearEditText>(R.id.name).text.toString(),
          sex,
          findViewById<TextView>(R.id.dateTxt).text.toString(),
          mPicUrl ?: ""
        )
      }
    }
  }

  override fun saveInfo(result: InfoInitialBean?) {
    if (result != null) {
      // Credentials are cached only when both fields are non-empty. A null result skips this, but
      // sex and date are still cached and navigation still happens.
      if (!TextUtils.isEmpty(result.username) && !TextUtils.isEmpty(result.password)) {
        UserCache.saveNameAndPhone(result.username!!, result.password!!)
      }
    }
    var sex = 2
    val s = findViewById<TextView>(R.id.sexTxt).text.toString()
    if ("男" == s.trim()) {
      sex = 1
    }
    UserCache.savePersonalSex(sex)
    UserCache.savePersonalDate(findViewById<TextView>(R.id.dateTxt).text.toString())
    startActivity(Intent(this, MainActivity::class.java))
    finish()
  }

  override fun upImg(result: UpImgBean?) {
    if (result != null) {
      mPicUrl = result.filePath
      // Trailing slashes are trimmed from the base URL before VERSION_URL and the path are
      // appended, so a base ending in "/" does not produce a double slash.
      Glide.with(this).load(RetrofitHelper.baseUrl.trimEnd('/') + ApiService.VERSION_URL + result.filePath)
          .apply(RequestOptionsUtils.getInfoRequestOptions())
          .into(findViewById<ImageView>(R.id.avater))
    }
  }

  private fun validate(): Boolean {
    // Each check runs without returning early, so every blank field shows its own toast. Any blank
    // field makes the result false.
    var valid = true
    val name = findViewById<WithClearEditText>(R.id.name).text.toString().trim()
    val date = findViewById<TextView>(R.id.dateTxt).text.toString().trim()
    val sex = findViewById<TextView>(R.id.sexTxt).text.toString().trim()
    if (TextUtils.isEmpty(name)) {
      showToast("请输入姓名")
      valid = false
    }
    if (TextUtils.isEmpty(date)) {
      showToast("请选择时间")
      valid = false
    }
    if (TextUtils.isEmpty(sex)) {
      showToast("请选择性别")
      valid = false
    }

    return valid
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful CHOOSE_REQUEST is handled. Other request codes and cancelled results are
    // ignored.
    if (resultCode == RESULT_OK) {
      when (requestCode) {
        PictureConfig.CHOOSE_REQUEST -> {
          // 图片选择结果回调
          val selectList = PictureSelector.obtainMultipleResult(data)
          // Only the first selected item is uploaded, and an empty list would fail here. On
          // Android Q and above the androidQToPath copy is read instead of path.
          val localMedia = selectList[0]
          val path = if (SdkVersionUtils.checkedAndroid_Q()) {
            localMedia.androidQToPath
          } else {
            localMedia.path
          }
          mPresenter.upImg(
            File(path)
          )
        }
      }
    }
  }

  private var mPvTime: TimePickerView? = null

  private fun initTimePicker() { //Dialog 模式下，在底部弹出
    // The picker is built once, so later taps reuse the same dialog and keep its last position.
    if (null == mPvTime) {
      mPvTime = TimePickerBuilder(
        this,
        OnTimeSelectListener { date, v ->
          findViewById<TextView>(R.id.dateTxt).text = getTime(date)
        })
        .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
        .setType(booleanArrayOf(true, true, true, false, false, false))
        .isDialog(true)
        .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
        .setItemVisibleCount(5)
        .setLineSpacingMultiplier(2.0f)
        .isAlphaGradient(true)
        .build()
      val mTimeDialog = mPvTime!!.dialog
      if (mTimeDialog != null) {
        // The container fills the width with zero side margins and sits at the bottom, so the
        // picker spans the screen's lower edge.
        val params = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT,
          Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        mPvTime!!.dialogContainerLayout
          .layoutParams = params
        val dialogWindow = mTimeDialog.window
        if (dialogWindow != null) {
          dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
          dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
          dialogWindow.setDimAmount(0.3f)
        }
      }
    }
    mPvTime!!.show()
  }

  private fun getTime(date: Date?): String { //可根据需要自行截取数据显示
    // Fields are zero-padded, so month 3 becomes "03". The resulting text is what validate checks
    // and what saveInfo sends and caches.
    val format = SimpleDateFormat("yyyy-MM-dd")
    return format.format(date)
  }

  private var mPvNoLinkOptions: OptionsPickerView<String>? = null
  private fun initNoLinkOptionsPicker() {
    if (null == mPvNoLinkOptions) {// 不联动的多级选项
      // The selected index maps straight into this array, so the order matters: index 0, "男", is
      // the label that onClick codes as 1.
      val mPvNoLinkOptionsData = arrayOf(
        "男",
        "女"
      )
      mPvNoLinkOptions = OptionsPickerBuilder(
        this,
        OnOptionsSelectListener { options1, option2, options3, v ->
          //返回的分别是三个级别的选中位置
          findViewById<TextView>(R.id.sexTxt).text = mPvNoLinkOptionsData[options1]
        })
        .setOptionsSelectChangeListener { options1, options2, options3 ->
        }
        .setItemVisibleCount(5) //设置显示的行数
        .build()

      mPvNoLinkOptions!!.setNPicker(
        mPvNoLinkOptionsData.toList(),
        null,
        null
      )
      // The picker opens on index 0 the first time it is shown.
      mPvNoLinkOptions!!.setSelectOptions(0)
    }
    mPvNoLinkOptions!!.show()
  }

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // Only ACTION_DOWN is inspected, and every event still goes to super, so the touched view also
    // receives it.
    if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
      val v = currentFocus
      if (isShouldHideKeyboard(v, ev)) {
        val imm =
          getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
          v?.windowToken,
          InputMethodManager.HIDE_NOT_ALWAYS
        )
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  private fun isShouldHideKeyboard(
    v: View?,
    event: MotionEvent
  ): Boolean {
    // This returns true only when the focused view is an EditText and the touch falls outside its
    // window bounds. Because the comparisons are strict, a touch exactly on an edge also counts as
    // outside.
    if (v != null && v is EditText) {
      val l = intArrayOf(0, 0)
      v.getLocationInWindow(l)
      val left = l[0]
      val top = l[1]
      val bottom = top + v.height
      val right = left + v.width
      return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
    }
    return false
  }

  override fun showLoading() {
    // The loading overlay stays up until the presenter calls hideLoading.
    ViewLoadingNew.show(this, getString(R.string.on_loading), false)
  }

  override fun hideLoading() {
    ViewLoadingNew.dismiss(this)
  }

  override fun showError(errorMsg: String) {
    showToast(errorMsg)
  }
}
