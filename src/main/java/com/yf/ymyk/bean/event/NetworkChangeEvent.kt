package com.yf.ymyk.bean.event

//网络改变
class NetworkChangeEvent (var isConnected:Boolean,){
}
