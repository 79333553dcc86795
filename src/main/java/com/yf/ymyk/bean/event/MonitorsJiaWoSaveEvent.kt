/*
 * Event object carrying one flag that reports whether a change happened.
 */
package com.yf.ymyk.bean.event

class MonitorsJiaWoSaveEvent(val isChange:Boolean){
}
