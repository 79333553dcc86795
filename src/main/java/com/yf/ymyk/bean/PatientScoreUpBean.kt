/*
 * Parcelable pair of record type and record data; @Parcelize generates its Parcel code.
 */
package com.yf.ymyk.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PatientScoreUpBean(val record_type: String, val record_data: String): Parcelable
