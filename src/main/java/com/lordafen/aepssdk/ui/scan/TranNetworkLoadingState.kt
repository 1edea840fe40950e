/*
 * Set to LOADING before a network call and DISMISS after it.
 */
package com.lordafen.aepssdk.ui.scan

enum class TranNetworkLoadingState { LOADING, DISMISS }
