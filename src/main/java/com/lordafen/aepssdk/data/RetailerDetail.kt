/*
 * Its apiToken is sent as the apiToken parameter when banks load.
 */
package com.lordafen.aepssdk.data

data class RetailerDetail(val apiToken: String?, val aadharNumber: String?)
