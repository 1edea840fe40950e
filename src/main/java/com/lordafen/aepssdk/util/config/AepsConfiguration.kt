/*
 * Holds the host app's choices and builds them with a fluent builder whose setters each return the
 * builder. Builder values left unset default to all three checks on, the INSTANTPAY provider, no
 * pinning, no menus and no retailer.
 */
package com.lordafen.aepssdk.util.config

import com.lordafen.aepssdk.data.MenuAction
import com.lordafen.aepssdk.data.Provider
import com.lordafen.aepssdk.data.RetailerDetail

/** What the host app gives the SDK; stored as JSON by SplashActivity. */
class AepsConfiguration(
    val rootCheck: Boolean,
    val testDeviceCheck: Boolean,
    val versionCheck: Boolean,
    val provider: Provider,
    val sslPinningConfiguration: SslPinningConfiguration?,
    val menus: List<MenuAction>,
    val retailerDetail: RetailerDetail?,
    val directLaunch: DirectLaunch? = null
) {
    /**
     * build passes no direct launch, so configurations from the builder have null there; only the
     * constructor can set one.
     */
    class Builder {
        private var rootCheck = true
        private var testDeviceCheck = true
        private var versionCheck = true
        private var provider = Provider.INSTANTPAY
        private var sslPinning: SslPinningConfiguration? = null
        private var menus: List<MenuAction> = listOf()
        private var retailerDetail: RetailerDetail? = null

        fun doRootCheck(value: Boolean) = apply { rootCheck = value }
        fun doTestDeviceCheck(value: Boolean) = apply { testDeviceCheck = value }
        fun doVersionCheck(value: Boolean) = apply { versionCheck = value }
        fun provider(value: Provider) = apply { provider = value }
        fun sslPinning(value: SslPinningConfiguration) = apply { sslPinning = value }
        fun mainMenu(value: List<MenuAction>) = apply { menus = value }
        fun retailerDetail(value: RetailerDetail) = apply { retailerDetail = value }
        /**
         * Each call makes a new configuration from the current values, so one builder can produce
         * several.
         */
        fun build() = AepsConfiguration(rootCheck, testDeviceCheck, versionCheck, provider, sslPinning, menus, retailerDetail)
    }
}
