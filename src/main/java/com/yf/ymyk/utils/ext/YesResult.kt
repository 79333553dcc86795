/*
 * Sealed covariant result of Boolean.yes, matched exhaustively by otherwise.
 */
package com.yf.ymyk.utils.ext

sealed class YesResult<out T> constructor()
