package com.yf.ymyk.bean

/**
 * 首页数据 /api/front/index
 */
data class HomeTabDataBean(
    val banner: List<Banner>,
    val menus: List<Menu>
)
