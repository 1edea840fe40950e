package com.lordafen.aepssdk.data

/** A fingerprint scanner of assets/device.json. */
data class Device(val device_name: String)
