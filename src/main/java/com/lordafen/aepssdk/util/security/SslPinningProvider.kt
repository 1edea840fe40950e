package com.lordafen.aepssdk.util.security

import com.lordafen.aepssdk.util.config.SslPinningConfiguration

/** Checks the pinning configuration: off passes; on needs a domain and at least one non-blank pin. */
class SslPinningProvider private constructor() {

    /**
     * Enabled with pins ["", " "] fails. Disabled passes even with a blank domain and no pins.
     */
    fun pinSsl(configuration: SslPinningConfiguration): Boolean =
        !configuration.enabled || (configuration.domain.isNotBlank() && configuration.pins.any { it.isNotBlank() })

    companion object {
        private val instance = SslPinningProvider()
        fun getInstance() = instance
    }
}
