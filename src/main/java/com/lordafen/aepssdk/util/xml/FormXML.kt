package com.lordafen.aepssdk.util.xml

/** Builds the PidOptions XML that the RD service's capture takes. */
class FormXML {
    var fCount = "1"
    var fType = "0"
    var format = "0"
    var posh = "UNKNOWN"
    var timeout = "10000"
    var wadh = ""
    var env = "P"

    /**
     * Values go in unescaped, so none may contain a quote or angle bracket. timeout is in
     * milliseconds: 10000 is ten seconds.
     */
    fun formCaptureRequestXML(): String =
        "<PidOptions ver=\"1.0\"><Opts fCount=\"$fCount\" fType=\"$fType\" iCount=\"0\" pCount=\"0\" format=\"$format\" " +
            "pidVer=\"2.0\" timeout=\"$timeout\" posh=\"$posh\" env=\"$env\" wadh=\"$wadh\" /></PidOptions>"
}
