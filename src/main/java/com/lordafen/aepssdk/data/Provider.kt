/*
 * Selects the server type; its lowercase name goes to processAeps.
 */
package com.lordafen.aepssdk.data

enum class Provider { PAYSPRINT, LORDAFEN, FINGPAY, EKO, PAYTM, INSTANTPAY }
