/*
 * Lets the user add a new delivery address or edit one passed in through the starting intent, then
 * hands the entered fields to the presenter for saving. initView fills the form from the intent's
 * serialized AddressList when one is present, and starts a background thread. That thread reads a
 * province, city and district JSON asset into three parallel option lists. The region picker opens
 * only after the thread sets isLoaded. A picker choice writes province, city, area and a city id
 * looked up in the parsed provinces, and the save click packs these into an Address; a successful
 * save returns RESULT_OK and closes the screen.
 */
package com.yf.ymyk.ui.address

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.bean.Address
import com.yf.ymyk.bean.AddressList
import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.bean.JsonBean
import com.yf.ymyk.bean.ProvinceBean
import com.yf.ymyk.ui.address.contract.ChangeAddressContract
import com.yf.ymyk.ui.address.presenter.ChangeAddressPresenter
import com.yf.ymyk.utils.KeyboardUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

import kotlinx.android.synthetic.main.activity_change_address.*

import org.json.JSONArray

class ChangeAddressActivity : BaseActivity(), ChangeAddressContract.View, View.OnClickListener {
    override fun attachLayoutRes(): Int {
        return R.layout.activity_change_address
    }

    /**
     * addressId and cityId stay 0 for a new address. In edit mode both are copied from the bean,
     * and cityId is replaced whenever the picker reports a choice.
     */
    private var addressId: Int = 0
    private var cityId: Int = 0
    private var isDefault = 0//1是默认  0不是默认

    /**
     * Written by the loader thread and read by the click handler on the main thread; volatile
     * makes the write visible across the two threads.
     */
    @Volatile private var isLoaded = false

    /**
     * Holds the same parsed list as options1Items; kept separately for the name lookup in
     * getCityId.
     */
    private var jsonBean: ArrayList<ProvinceBean>? = null


    /**
     * Entry i lists the city names of province i, and options3Items[i][c] lists the district names
     * of city c in that province.
     */
    private val options2Items = ArrayList<java.util.ArrayList<String>>()
    private val options3Items = ArrayList<java.util.ArrayList<java.util.ArrayList<String>>>()

    private var options1Items = listOf<ProvinceBean>()
    /**
     * These hold the region as last loaded or picked; the region text view shows them joined, with
     * spaces only after a picker choice.
     */
    private var province = ""
    private var city = ""
    private var area = ""

    private var listBean: AddressList? = null

    /**
     * mvp
     */
    private val mPresenter by lazy { ChangeAddressPresenter() }

    /**
     * The presenter is attached first so a save click can reach it; the presence of the bean extra
     * decides between edit mode and add mode.
     */
    override fun initView() {
        mPresenter.attachView(this)
        ImmersionBar.setTitleBar(this, toolbar)
        intent?.apply {
            listBean = extras?.getSerializable("bean") as AddressList?
        }
        simple_left_img.visibility = View.VISIBLE
        simple_left_img.setOnClickListener(this)
        tv_save_address.setOnClickListener(this)
        toggle_button.setOnClickListener(this)
        // Edit mode copies the bean into the form and the cached fields, so saving without
        // touching the picker resends the old region and cityId.
        if (listBean != null) {
            simple_title.text = resources.getString(R.string.edit_shipping_address)
            addressId = listBean!!.id
            cityId = listBean!!.cityId
            et_address_person.setText(Editable.Factory.getInstance().newEditable(listBean?.realName))
            et_address_phone.setText(Editable.Factory.getInstance().newEditable(listBean?.phone))
            tv_address_province.text = listBean!!.province + listBean!!.city + listBean!!.district
            province = listBean!!.province
            city = listBean!!.city
            area = listBean!!.district
            // A null isDefault on the bean counts as not default.
            if (listBean?.isDefault ?: false) {
                isDefault = 1
                toggle_button.isSelected = true
            } else {
                isDefault = 0
                toggle_button.isSelected = false
            }
            et_address_tower.setText(Editable.Factory.getInstance().newEditable(listBean?.detail))
        } else {
            simple_title.text = resources.getString(R.string.add_shipping_address)
        }
        tv_address_province.setOnClickListener(this)
        initAddress()
    }

    /**
     * 初始化地址数据
     */
    private fun initAddress() {
        // Parsing runs off the main thread; until it finishes, taps on the region field have no
        // effect.
        Thread(Runnable {
            initJsonData()
        }).start()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //是否默认地址
            com.yf.mangqu.R.id.toggle_button -> {
                // Flips the selection and keeps isDefault in step: 1 when selected, 0 when not.
                if (toggle_button.isSelected) {
                    toggle_button.isSelected = false
                    isDefault = 0
                } else {
                    toggle_button.isSelected = true
                    isDefault = 1
                }
            }
            //左侧图片返回
            com.yf.mangqu.R.id.simple_left_img -> {
                finish()
            }
            //地址选择
            com.yf.mangqu.R.id.tv_address_province -> {
                KeyboardUtils.hideSoftInput(this)
                // A tap made before loading finishes is simply dropped, and the user has to tap
                // again.
                if (isLoaded) {
                    showPickerView()
                }
            }
            //保存地址
            com.yf.mangqu.R.id.tv_save_address -> {
                // Each field is checked after trimming, in order; the first blank one shows its
                // toast and stops the save.
                val receiverName = et_address_person.getText().toString()
                if (TextUtils.isEmpty(receiverName.trim())) {
                    showToast(this, "请输入收货人信息")
                    return
                }
                val phoneNumbers = et_address_phone.getText().toString()
                if (TextUtils.isEmpty(phoneNumbers.trim())) {
                    showToast(this, "请输入手机号码")
                    return
                }
                val region = tv_address_province.getText().toString()
                if (TextUtils.isEmpty(region.trim())) {
                    showToast(this, "请选择省市区")
                    return
                }
                val detail = et_address_tower.getText().toString()
                if (TextUtils.isEmpty(detail.trim())) {
                    showToast(this, "请输入详细信息")
                    return
                }
                // The region sent comes from the cached fields, not from the text view that was
                // checked above.
                val address = Address(city, cityId, area, province)
                // Detail, phone and name are sent trimmed; addressId 0 marks a new address.
                mPresenter.saveAddress(address, et_address_tower.text.toString().trim(), addressId, isDefault, et_address_phone.text.toString().trim(), et_address_person.text.toString().trim())
            }
        }
    }

    /**
     * 选择
     */
    private fun showPickerView() {// 弹出选择器
        // The picker reports indices into options1Items, options2Items and options3Items. These
        // are filled in parallel per province, so one options1 value indexes all three.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
            var opt1tx = ""
            // Each level falls back to an empty string when its list is empty, so a city with no
            // districts leaves area as "".
            if (options1Items.isNotEmpty()) {
                opt1tx = options1Items[options1].pickerViewText
            }
            var opt2tx = ""
            if (options2Items.size > 0 && options2Items[options1].size > 0) {
                opt2tx = options2Items[options1][options2]
            }
            var opt3tx = ""
            if (options2Items.size > 0
                    && options3Items[options1].size > 0
                    && options3Items[options1][options2].size > 0) {
                opt3tx = options3Items[options1][options2][options3]
            }
            province = opt1tx
            city = opt2tx
            area = opt3tx
            // The lookup matches the province and city by their exact names as they appear in
            // jsonBean.
            cityId = getCityId(province, city)
            tv_address_province.text = province + " " + city + " " + area
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build<Any>()
        pvOptions.setPicker(options1Items, options2Items, options3Items)//三级选择器
        pvOptions.show()
    }

    /**
     * 获得cityId
     */
    private fun getCityId(province: String, city: String): Int {
        // Only the first province with a matching name is searched. If that province has no
        // matching city, or no province matches, the result is 0. For example, picking a city
        // missing from its province's children gives 0.
        var cityId = 0
        for (proBean in jsonBean!!) {
            if (proBean.name == province) {                    //第几个省份
                for (cityBean in proBean.getChild()) {   //这个省份下的全部城市
                    if (cityBean.name == city) {
                        cityId = cityBean.cityId.toInt()        //获取给定city的id
                        return cityId
                    }
                }
                return cityId
            }
        }
        return cityId
    }

    /**
     * 省市区
     */
    private fun initJsonData() {
        // On an IOException this yields an empty or partial string. The JSONArray parse then fails
        // inside parseProvinceData, which returns an empty list and leaves the picker with no options.
        val jsonData = getJson(this, "addressData.json")//获取assets目录下的json文件数据
        // The result is an empty list when the text is not a JSON array; it holds only the leading
        // elements when a later element fails to parse.
        val provinces = parseProvinceData(jsonData)//用Gson 转成实体
        jsonBean = provinces

        // options1Items and jsonBean refer to the same list.
        options1Items = provinces
        // Each province appends one entry to options2Items and one to options3Items. For example,
        // cities A with districts x, y, z and B with none give ["A","B"] and [[x,y,z],[]].
        for (i in jsonBean!!.indices) {//遍历省份

            val cityList = ArrayList<String>()//该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<String>>()//该省的所有地区列表（第三极）

            for (c in 0 until jsonBean!![i].getChild().size) {//遍历该省份的所有城市
                val cityName = jsonBean!![i].getChild()[c].name
                cityList.add(cityName)//添加城市
                val city_AreaList = ArrayList<String>()//该城市的所有地区列表

                for (bean in jsonBean!![i].getChild()[c].getChild()) {
                    val areaName = bean.name
                    city_AreaList.add(areaName)//添加该城市所有地区数据
                }
                province_AreaList.add(city_AreaList)//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList)

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
        }
        // Set last, after both lists have an entry for every province.
        isLoaded = true
    }
    /**
     * 获取省市区数据
     */
    private fun getJson(context: Context, fileName: String): String {

        // Lines are joined without line breaks, which the later JSON parse does not need.
        val stringBuilder = StringBuilder()
        var bf: BufferedReader? = null
        try {
            val assetManager = context.getAssets()
            bf = BufferedReader(InputStreamReader(
                    assetManager.open(fileName)))
            var line: String? = ""
            // readLine returns null at the end of the stream, which ends the loop.
            line = bf!!.readLine()
            while (null != line) {
                stringBuilder.append(line)
                line = bf!!.readLine()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing in finally releases the asset stream even when reading throws.
            bf?.close()
        }

        return stringBuilder.toString()
    }

    /**
     * 解析省市区数据
     */
    private fun parseData(result: String): ArrayList<JsonBean> {//Gson 解析
        // Converts each JSON array element to a JsonBean through its string form; any exception
        // ends parsing and keeps the elements built so far.
        val detail = ArrayList<JsonBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }

    /**
     * 解析省市区数据
     */
    private fun parseProvinceData(result: String): ArrayList<ProvinceBean> {//Gson 解析
        // Works the same way for ProvinceBean: a bad element stops the loop, and the earlier
        // provinces are still returned.
        val detail = ArrayList<ProvinceBean>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0..data.length() - 1) {
                val entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return detail
    }

    /**
     * 保存地址结果
     */
    override fun saveAddressSuccess(result: AddressListBean) {
        // RESULT_OK tells the calling screen that the address was saved before this one closes.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * 显示加载
     */
    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading), false)
    }

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    /**
     * 显示异常信息
     */
    override fun showError(errorMsg: String) {
        showToast(this, errorMsg)
    }
}
