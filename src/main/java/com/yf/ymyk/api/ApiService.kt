/*
 * Declares the app's Retrofit endpoints for login, profile, addresses, products, orders, payment
 * and boxes, and each one returns an RxJava Observable. Most payloads come wrapped in HttpResult
 * with a typed body, while forgetPsd yields BaseResponseBean directly. Body-carrying POSTs take a
 * RequestBody the caller has already built, so the caller owns its encoding and content type.
 * Uploads send multipart parts instead. Every path starts with a slash, so Retrofit resolves it
 * from the host of the base URL and drops any path that the base URL carries.
 */
package com.yf.ymyk.api

import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.bean.BaseResponseBean
import com.yf.ymyk.bean.BillRecordBean
import com.yf.ymyk.bean.BoxDetailListBean
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.BoxStreamBean
import com.yf.ymyk.bean.ChatInfoBean
import com.yf.ymyk.bean.CouponBaseBean
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.DialogCouponListBean
import com.yf.ymyk.bean.HomeShopListBean
import com.yf.ymyk.bean.HomeTabBean
import com.yf.ymyk.bean.HomeTabDataBean
import com.yf.ymyk.bean.HospitalListBean
import com.yf.ymyk.bean.InfoInitialBean
import com.yf.ymyk.bean.LoginBean
import com.yf.ymyk.bean.MutiImgBean
import com.yf.ymyk.bean.MyCollectListBean
import com.yf.ymyk.bean.NewUserIndex
import com.yf.ymyk.bean.OpenFreeResultBean
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.bean.OrderListBean
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PatientBindListBean
import com.yf.ymyk.bean.PatientCalendarBean
import com.yf.ymyk.bean.PersonalInfoBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.bean.ShopBuyDetailBean
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.bean.UpImgBean
import com.yf.ymyk.bean.UserBoxListBean
import com.yf.ymyk.ui.order.TransBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Some routes are bound more than once. The price computation path backs both claPayInfo and
 * getOrderPrice, the buyuserbox path backs both buyPayBox and buyBoxPayInfo, and the image upload
 * path has a part-map variant and a part-list variant. In each case the same response is parsed
 * into whichever bean the chosen method declares, so callers pick the method by the fields they
 * need. Order details also have two forms: getOrderDetail passes the id as a query, and
 * getOderDetailData puts it in the path. With Retrofit's RxJava adapter, a request runs only once
 * the Observable is subscribed.
 */
interface ApiService {

    /**
     * The companion lets callers read these values through the interface name, with no instance.
     * VERSION_URL holds the prefix that every path below spells out in full, so changing it moves
     * no route.
     */
    companion object {
        /**
         * The value is 200, for callers to compare a response code against. No method here checks
         * it, so any such comparison happens in calling code.
         */
        const val SUCCESS_CODE = 200
        // 微信appId
        const val WX_APP_ID = "YOUR_WX_APP_ID"

        /**
         * Retrofit requires a base URL that ends in a slash, and this one does. The endpoint paths
         * are absolute, so only the scheme and host of this value matter, and any path segment
         * added here would be ignored by every method.
         */
        const val BASE_URL = "https://api.example/"
        /**
         * Written as a literal rather than built from BASE_URL and VERSION_URL, so editing either
         * of those leaves it unchanged. It ends with the same prefix that VERSION_URL holds.
         */
        const val IMG_URL = "https://api.example//api/front"

        // app接口版本url
        const val VERSION_URL = "/api/front"
    }

    // 发送验证码
    @GET("/api/front/sendCode")
    fun getCaptcha(@Query("phone") phone: String): Observable<HttpResult<Any>>

    // 密码登录
    @POST("/api/front/login")
    fun psdLogin(@Body body: RequestBody): Observable<HttpResult<LoginBean>>

    // 忘记密码
    @POST("/api/front/register/reset")
    fun forgetPsd(@Body body: RequestBody): Observable<BaseResponseBean>

    //手机登录
    @POST("/api/front/login/mobile")
    fun phoneLogin(@Body body: RequestBody): Observable<HttpResult<LoginBean>>

    //一键登录
    @POST("/api/front/login/decrypt")
    fun oneKeyLogin(@Body body: RequestBody): Observable<HttpResult<LoginBean>>

    //上传文件
    @Multipart
    @POST("/api/front/file/avatar")
    fun upImg(@Part part: MultipartBody.Part): Observable<HttpResult<UpImgBean>>

    //新增修改人信息
    @POST("/api/front/client/info/modify")
    fun modifyInfo(@Body body: RequestBody): Observable<HttpResult<Any>>

    //填写人信息
    @POST("/api/front/client/login/info/save")
    fun saveInfo(@Body body: RequestBody): Observable<HttpResult<InfoInitialBean>>

    // 获取我的页面数据
    @GET("/api/front/user")
    fun getInfoDetail(): Observable<HttpResult<PersonalInfoBean>>

    // 首页搜索框
    @GET("/api/front/search/keyword")
    fun searchList(@Query("monitors_name") name: String) : Observable<HttpResult<SearchShopBean>>

    // 上传图片
    @Multipart
    @POST("/api/front/file/upload/image")
    fun upMutiImg(@PartMap maps: Map<String, RequestBody>): Observable<HttpResult<MutiImgBean>>

    // 上传多张图片
    @Multipart
    @POST("/api/front/file/upload/image")
    fun upMutiImgs(@Part part: List<MultipartBody.Part>): Observable<HttpResult<MutiImgBean>>

    // 添加报告
    @POST("/api/front/report/add")
    fun addReport(@Body body: RequestBody): Observable<HttpResult<Any>>

    // 添加、编辑地址
    @POST("/api/front/address/edit")
    fun saveAddress(@Body body: RequestBody): Observable<HttpResult<AddressListBean>>

    // 获取地址列表
    @GET("/api/front/address/list")
    fun getAddressList(): Observable<HttpResult<AddressListBean>>

    // 删除地址
    @POST("/api/front/address/del")
    fun deleteAddress(@Body body: RequestBody): Observable<HttpResult<String>>

    // 获取盲盒列表数据
    @GET("/api/front/box/list")
    fun getBoxData(): Observable<HttpResult<List<BoxHomeBean>>>

    // 下单前计算价格
    @POST("/api/front/order/computed/price")
    fun claPayInfo(@Body body: RequestBody): Observable<HttpResult<PlaceOrderSuccessBean>>

    // 支付方式
    @POST("/api/front/pay/payment")
    fun placeOrder(@Body body: RequestBody): Observable<HttpResult<PlaceOrderSuccessBean>>

    // 获取盲盒列表详情数据
    @GET("/api/front/box/boxproductList")
    fun getBoxDetailListData(@Query("batchId") batchId: String): Observable<HttpResult<BoxDetailListBean>>

    // 获取盲盒流水
    @GET("/api/front/box/getUserBoxStream")
    fun getUserBoxStream(): Observable<HttpResult<List<BoxStreamBean>>>

    // 获取商品列表
    @POST("/api/front/products")
    fun getProductList(@Body body: RequestBody): Observable<HttpResult<SearchShopBean>>

    // 获取商品类型列表
    @GET("/api/front/category")
    fun getHomeTabClassify(): Observable<HttpResult<List<HomeTabBean>>>

    // 收藏
    @POST("/api/front/collect/add")
    fun addCollect(@Body body: RequestBody): Observable<HttpResult<String>>

    // 获取首页商品数据
    @POST("/api/front/index/product")
    fun getHomeShopList(@Body body: RequestBody): Observable<HttpResult<HomeShopListBean>>

    // 取消收藏
    @POST("/api/front/collect/cancel/{proId}")
    fun cancelCollect(@Path("proId") id: Int): Observable<HttpResult<String>>

    // 首页数据
    @GET("/api/front/index")
    fun getHomeTabData(): Observable<HttpResult<HomeTabDataBean>>

    // 获取优惠券列表
    @GET("/api/front/coupon/list")
    fun getCouponList(@Query("limit") limit: Int,
                       @Query("page") page: Int,
                       @Query("type") type: String):
            Observable<HttpResult<CouponBaseBean>>

    // 全部流水记录
    @GET("/api/front/recharge/bill/recordnew")
    fun getBillRecord(@Query("type") type: String):
            Observable<HttpResult<BillRecordBean>>

    // 收藏列表
    @GET("/api/front/collect/user")
    fun getCollectList(@Query("page") page: Int,
                       @Query("limit") limit: Int):
            Observable<HttpResult<MyCollectListBean>>

    // im聊天
    @GET("/api/front/client/chat/detail")
    fun getChatDetail(@Query("huanxin_username") huanxin_username: String)
            : Observable<HttpResult<ChatInfoBean>>

    // 医院列表
    @GET("/api/front/medical/hospital/jump/list")
    fun getHospitalList()
            : Observable<HttpResult<HospitalListBean>>

    // 医院绑定患者
    @POST("/api/front/client/medical/relation")
    fun medicalRelation(@Body body: RequestBody)
            : Observable<HttpResult<Any>>

    // 获取监护人列表
    @GET("/api/front/monitors/patient/bind/list")
    fun patientBindList(@Query("type") type: String)
            : Observable<HttpResult<PatientBindListBean>>

    // 获取监护人日历
    @GET("/api/front/monitors/patient/calendar/click")
    fun patientCalendar(@Query("monitors_id") monitors_id: String,
                        @Query("user_ID") user_ID: String,
                        @Query("type") type: String,
                        @Query("record_date") record_date: String)
            : Observable<HttpResult<PatientCalendarBean>>

    // 护工保存数据
    @POST("/api/front/monitors/jiawo/info/save")
    fun monitorsJiaWoSave(@Body body: RequestBody)
            : Observable<HttpResult<Any>>

    // 生成订单，获取订单号
    @POST("/api/front/order/pre/order")
    fun getOrderNo(@Body body: RequestBody)
            : Observable<HttpResult<OrderNoBean>>

    // 根据订单号获取商品详情
    @GET("/api/front/order/load/pre/{preOrderNo}")
    fun getShopBuyDetail(@Path("preOrderNo") id: String)
            : Observable<HttpResult<ShopBuyDetailBean>>

    // 计算订单价格
    @POST("/api/front/order/computed/price")
    fun getOrderPrice(@Body body: RequestBody)
            : Observable<HttpResult<OrderPriceReponseBean>>

    // 优惠券列表
    @GET("/api/front/coupons/order/{orderId}")
    fun getOrderCoupon(@Path("orderId") id: String)
            : Observable<HttpResult<List<CouponListData>>>

    // 生成订单
    @POST("/api/front/order/create")
    fun createCouponOrAliOrder(@Body body: RequestBody)
            : Observable<HttpResult<CreateOrderBean>>

    // 提现
    @POST("/api/front/user/withdraw")
    fun userWithdraw(@Body body: RequestBody)
            : Observable<HttpResult<Any>>

    // 充值
    @POST("/api/front/recharge/alipay")
    fun recharge(@Body body: RequestBody)
            : Observable<HttpResult<PlaceOrderSuccessBean>>

    // 取消订单
    @GET("/api/front/order/cancelOrder/{id}")
    fun cancelOrder(@Path("id") id: String)
            : Observable<HttpResult<Any>>

    // 获取订单列表
    @GET("/api/front/order/list")
    fun getOrderList(@Query("type") order_type: Int,
                     @Query("size") size: Int,
                     @Query("current") current: Int) : Observable<HttpResult<OrderListBean>>

    // 修改订单状态
    @POST("/api/front/order/update/status")
    fun updateOrderStatus(@Body body: RequestBody): Observable<HttpResult<Any>>

    // 订单详情
    @GET("/api/front/order/detail")
    fun getOrderDetail(@Query("order_ID") order_ID: String)
            : Observable<HttpResult<OrderDetailBean>>

    // 订单详情
    @GET("/api/front/order/detail/{orderId}")
    fun getOderDetailData(@Path("orderId") id: String)
            : Observable<HttpResult<OrderDetailBean>>

    // 确认收货
    @GET("/api/front/order/takeOrder/{id}")
    fun receiveOrder(@Path("id") id: Int)
            : Observable<HttpResult<Any>>

    // 删除订单
    @POST("/api/front/order/del")
    fun delOrder(@Body body: RequestBody)
            : Observable<HttpResult<Any>>

    // 商品详情
    @GET("/api/front/product/detail/{id}")
    fun getShopDetialData(@Path("id") id: Int): Observable<HttpResult<ShopDetailBean>>

    // 查询物流信息
    @GET("/api/front/order/express/{orderId}")
    fun getTransInfo(@Path("orderId") id: String): Observable<HttpResult<TransBean>>

    // 获取盲盒用户信息
    @GET("/api/front/box/getNewUserBox")
    fun getNewUserDialog(): Observable<HttpResult<NewUserIndex>>

    /**
     * A GET with no arguments whose payload parses into BoxDetailListBean. getBoxDetailListData
     * returns the same type for a given batchId, so one binding routine can handle both results.
     */
    @GET("/api/front/box/openFreeBox")
    fun openFreeBoxDetail(): Observable<HttpResult<BoxDetailListBean>>

    // 获取免费盲盒
    @GET("/api/front/box/getFreeBox")
    fun getInvitePop(): Observable<HttpResult<Any>>

    // 盲盒列表
    @GET("/api/front/box/userboxList")
    fun getUserBoxList(@Query("type") type: Int) : Observable<HttpResult<List<UserBoxListBean>>>

    /**
     * A POST whose payload arrives as a plain String inside HttpResult rather than as a bean, so
     * callers read the result as text. It is a different path from userTakeBox, which getPickGoods
     * posts to and which returns a Boolean.
     */
    @POST("/api/front/box/getuserTakeBoxFreight")
    fun getuserTakeBoxFreight(@Body body: RequestBody) : Observable<HttpResult<String>>

    // 盲盒领取优惠券
    @GET("/api/front/box/getboxcouponlist")
    fun getBoxCouponList(@Query("boxId") boxId: Int) : Observable<HttpResult<DialogCouponListBean>>

    // 盲盒领取优惠券
    @POST("/api/front/box/boxCouponReceive")
    fun boxCouponReceive(@Body body: RequestBody) : Observable<HttpResult<Any>>

    // 领取优惠券，获取订单号
    @POST("/api/front/order/createBoxOrder")
    fun createBuyBoxCouponOrAliOrder(@Body body: RequestBody)
            : Observable<HttpResult<CreateOrderBean>>

    // 领取优惠券，获取支付信息
    @POST("/api/front/box/buyuserbox")
    fun buyPayBox(@Body body: RequestBody): Observable<HttpResult<OrderNoBean>>

    // 拆盒子
    @POST("/api/front/box/openuserbox")
    fun openPayBox(@Body body: RequestBody): Observable<HttpResult<List<OpenPayResultBean>>>

    // 开盲盒试拆
    @GET("/api/front/box/openDemo")
    fun openDemoBox(@Query("batchId") batchId: String)
            : Observable<HttpResult<OpenFreeResultBean>>

    /**
     * Both ids are sent as query strings in declared order. For example, couponId 12 and boxId 3
     * produce couponId=12&boxId=3 on the GET. getBoxCouponList sends its boxId as an Int, but here
     * it is a String. The Kotlin types are non-null, so both parameters are always present. The
     * result parses into BoxHomeBean, which is the element type of getBoxData and the type that
     * buyBoxPayInfo returns.
     */
    @GET("/api/front/box/buyNewUserBox")
    fun buyNewUserDialog(@Query("couponId") couponId: String,
                         @Query("boxId") boxId: String):
            Observable<HttpResult<BoxHomeBean>>

    // 取盲盒领取的优惠券
    @POST("/api/front/box/buyuserbox")
    fun buyBoxPayInfo(@Body body: RequestBody):
            Observable<HttpResult<BoxHomeBean>>

    // 换货
    @POST("/api/front/box/userBoxToReplacement")
    fun repacementGoods(@Body body: RequestBody): Observable<HttpResult<Any>>

    // 豆豆兑换
    @GET("/api/front/box/userBoxExchange")
    fun exchangePeas(@Query("userBoxId") userBoxId: String):
            Observable<HttpResult<Boolean>>

    // 取盲盒
    @POST("/api/front/box/userTakeBox")
    fun getPickGoods(@Body body: RequestBody): Observable<HttpResult<Boolean>>

    // 创建豆豆兑换的订单，获取支付信息
    @POST("/api/front/order/paymentByIntegral")
    fun createBeanExchange(@Body body: RequestBody)
            : Observable<HttpResult<CreateOrderBean>>

    // 注册
    @POST("/api/front/login/userregisterRequest")
    fun registerUser(@Body body: RequestBody)
            : Observable<HttpResult<Any>>
}
