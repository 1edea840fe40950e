/*
 * One bank offered for selection; ActionActivity shows and filters bank_name.
 */
package com.lordafen.aepssdk.data

data class Bank(val bank_name: String, val bank_iin: String, val ftype: String)
