/*
 * splitCaptureResponse sets the constructor values first, with errInfo empty when absent, then
 * assigns the mutable device fields and pidDatatype.
 */
package com.lordafen.aepssdk.data

/** A PidData captured by the RD service. */
class CaptureResponse(val sessionKey: String?, val hmac: String?, val piddata: String?, val errInfo: String) {
    var dpID: String? = null
    var rdsID: String? = null
    var rdsVer: String? = null
    var dc: String? = null
    var mi: String? = null
    var mc: String? = null
    var pidDatatype: String? = null
    var raw: String? = null
}
