package com.yf.ymyk.bean.event

//个人信息改变
class PersonalInfoChangeEvent(val isChange:Boolean){
}
