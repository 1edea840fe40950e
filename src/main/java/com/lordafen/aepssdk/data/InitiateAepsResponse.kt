/*
 * A failed initiate call yields statuscode FAILED and an empty transaction list.
 */
package com.lordafen.aepssdk.data

/** Answer of initiateaepsdynamic. */
data class InitiateAepsResponse(val statuscode: String?, val status: String?, val transactions: List<Transaction>) {
    data class Transaction(val agent_id: String?)
}
