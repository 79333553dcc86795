/*
 * Immutable record of a product's amounts, prices, stock and store; data-class equality compares
 * all twelve fields.
 */
package com.yf.ymyk.bean

data class Product(
    val amount: Int,
    val batchId: Int,
    val cost: Int,
    val grade: Int,
    val id: Int,
    val image: String,
    val oldAmount: Int,
    val price: Int,
    val productId: Int,
    val proportion: Int,
    val stock: Int,
    val storeName: String
)
