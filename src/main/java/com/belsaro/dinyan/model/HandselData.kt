/*
 * Immutable four-field record; as a data class, it gets value equality, hashCode and copy().
 */
package com.belsaro.dinyan.model

data class HandselData(
    val description: String,
    val sendNumber: Int,
    val type: Int,
    val remark: String
)
