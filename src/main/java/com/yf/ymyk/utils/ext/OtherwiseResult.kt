/*
 * Sealed covariant result of Boolean.otherwise, matched exhaustively by yes.
 */
package com.yf.ymyk.utils.ext

sealed class OtherwiseResult<out T>
