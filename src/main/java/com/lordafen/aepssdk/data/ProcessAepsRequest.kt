package com.lordafen.aepssdk.data

/** Body of processaepsdynamic. */
data class ProcessAepsRequest(val apipassword: String?, val request: InRequest?, val source: String)
