package com.lordafen.aepssdk.data

/** Answer of getbanksaepsdynamic. */
data class BankAepsResponse(val data: ArrayList<Bank>?)
