package com.yf.ymyk.bean

import java.io.Serializable

/**儿子栏目
 * @param extra String 额外的配置
 * @param id Int ID
 * @param name String 名称
 * @param path String 路径
 * @param pid Int 父ID
 * @param sort Int排序
 * @param status Boolean 状态
 * @param type Int 类型
 * @param url String 打开URL
 * */
data class Child(
    val extra: String,
    val id: Int,
    val name: String,
    val path: String,
    val pid: Int,
    val sort: Int,
    val status: Boolean,
    val type: Int,
    val url: String
):Serializable
