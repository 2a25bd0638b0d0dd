/*
 * Holds one record of all-nullable fields; as a data class, it gets equals, hashCode, copy and
 * toString from these constructor properties.
 */
package com.calbevik.common.util

data  class SniperTargetBean (
    val createBy: String?,
    val createTime: String?,
    val cssClass: Any?,
    val default: Boolean?,
    val dictCode: Int?,
    val dictLabel: String?,
    val dictSort: Int?,
    val dictType: String?,
    val dictValue: String?,
    val isDefault: String?,
    val listClass: String?,
    val params: Any?,
    val queryParams: Any?,
    val remark: Any?,
    val status: String?,
    val updateBy: Any?,
    val updateTime: Any?
)
