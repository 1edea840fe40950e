/*
 * Transaction details sent inside ProcessAepsRequest; agent_id is the only mutable field and
 * defaults to null.
 */
package com.lordafen.aepssdk.data

data class InRequest(
    val amount: String, val aadharnumber: String, val bankiin: String, val data: String?, val latitude: String,
    val longitude: String, val mobilenumber: String, val nationalbankidentification: String, val siteid: String,
    var agent_id: String? = null
)
