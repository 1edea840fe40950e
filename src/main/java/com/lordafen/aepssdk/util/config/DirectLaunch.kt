package com.lordafen.aepssdk.util.config

import com.lordafen.aepssdk.data.MenuAction

/** Opens one action straight from the menu screen. */
data class DirectLaunch(val isDirectLaunch: Boolean, val action: MenuAction)
