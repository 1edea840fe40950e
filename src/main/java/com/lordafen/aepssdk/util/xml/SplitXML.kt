/*
 * Parses each XML answer with the platform DOM parser and reads attributes or text from the first
 * element with a given tag. Blank input or any parse error yields no document. In that case the
 * callers return null, or a DeviceInfo with every field null.
 */
package com.lordafen.aepssdk.util.xml

import com.lordafen.aepssdk.data.CaptureResponse
import com.lordafen.aepssdk.data.DeviceInfo
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.InputSource

/** Reads the XML answers of the RD service (RDService, DeviceInfo, PidData). */
class SplitXML {

    /** The RD service's status when it is READY, else null. */
    fun splitRDServiceInfo(xml: String?): String? {
        // Only status READY passes; any other status, or a missing RDService element, gives null.
        val status = parse(xml)?.let { first(it, "RDService")?.getAttribute("status") }
        return if (status == "READY") status else null
    }

    fun splitDeviceInfo(xml: String?): DeviceInfo {
        val e = parse(xml)?.let { first(it, "DeviceInfo") }
        // getAttribute returns an empty string for an absent attribute, so fields are null only
        // when the element itself is missing.
        fun a(name: String) = e?.getAttribute(name)
        return DeviceInfo(a("dpId"), a("rdsId"), a("rdsVer"), a("dc"), a("mi"), a("mc"), a("pidDatatype"))
    }

    /** The capture's parts, or null when the answer is no PidData. */
    fun splitCaptureResponse(xml: String?): CaptureResponse? {
        val doc = parse(xml) ?: return null
        // Any other root element is rejected even when the XML is well formed.
        if (doc.documentElement.tagName != "PidData") return null
        val data = first(doc, "Data")
        val response = CaptureResponse(
            first(doc, "Skey")?.textContent, first(doc, "Hmac")?.textContent, data?.textContent,
            first(doc, "Resp")?.getAttribute("errInfo") ?: ""
        )
        // Device fields stay null when the capture has no DeviceInfo element; pidDatatype comes
        // from the Data element's type.
        first(doc, "DeviceInfo")?.let {
            response.dpID = it.getAttribute("dpId")
            response.rdsID = it.getAttribute("rdsId")
            response.rdsVer = it.getAttribute("rdsVer")
            response.dc = it.getAttribute("dc")
            response.mi = it.getAttribute("mi")
            response.mc = it.getAttribute("mc")
        }
        response.pidDatatype = data?.getAttribute("type")
        return response
    }

    private fun parse(xml: String?): Document? = try {
        // Trimming removes leading whitespace, which the parser rejects before an XML declaration.
        if (xml.isNullOrBlank()) null
        else DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(xml.trim())))
    } catch (e: Exception) {
        null
    }

    /**
     * Searches the whole document, so the tag matches at any depth; item(0) is null when no
     * element has it.
     */
    private fun first(doc: Document, tag: String): Element? = doc.getElementsByTagName(tag).item(0) as Element?

    companion object {
        /** The XML on one line, without the blanks between tags. */
        @JvmStatic
        fun formatRawXml(xml: String?): String = xml.orEmpty().replace(Regex(">\\s+<"), "><").trim()
    }
}
