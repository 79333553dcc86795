/*
 * Singleton false result; Nothing lets it stand for any YesResult.
 */
package com.yf.ymyk.utils.ext

object Otherwise : YesResult<Nothing>()
