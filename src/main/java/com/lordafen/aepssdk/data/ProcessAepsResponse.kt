/*
 * ActionActivity treats statuscode TXN as success; data holds the balance and the mini statement
 * rows StatementAdapter shows.
 */
package com.lordafen.aepssdk.data

/** Answer of processaepsdynamic. */
data class ProcessAepsResponse(val statuscode: String?, val status: String?, val data: Data, val printurl: String, val pdfurl: String) {
    data class Data(val bankAccountBalance: String?, val miniStatement: List<Statement>)
    data class Statement(val date: String?, val txnType: String?, val amount: String?, val narration: String?)
}
