package com.lordafen.aepssdk.data

/** The attributes of the RD service's DeviceInfo. */
data class DeviceInfo(
    val dpId: String?, val rdsId: String?, val rdsVer: String?, val dc: String?, val mi: String?, val mc: String?,
    val pidDatatype: String?
)
