/*
 * Holds a username and password pair; either may be null.
 */
package com.yf.ymyk.bean

data class InfoInitialBean(
    val username: String?,
    val password: String?
)
