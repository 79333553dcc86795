package com.yf.ymyk.bean.event

//点券使用改变
class CouponChange(val isChange:Boolean){
}
