/*
 * Holds a success flag together with the raw response text.
 */
package com.lordafen.aepssdk.ui.authenticate

data class ReturnCallbackData(
    val isSuccess: Boolean,
    val rawResponse: String
)
