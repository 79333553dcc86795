/*
 * Holds one Boolean flag; as a data class, instances with equal flags compare equal.
 */
package com.yf.ymyk.bean.event

data class DoctorOrderEvent(
    val hasOrder: Boolean
)
