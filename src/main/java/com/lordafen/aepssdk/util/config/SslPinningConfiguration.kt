package com.lordafen.aepssdk.util.config

/** Certificate pinning of the AEPS domain: enabled, the domain, its SHA-256 pins. */
data class SslPinningConfiguration(val enabled: Boolean, val domain: String, val pins: List<String>)
