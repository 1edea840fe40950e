/*
 * Actions a host can list; each maps to one tile in convertToMainMenu.
 */
package com.lordafen.aepssdk.data

enum class MenuAction { CASH_WITHDRAWAL, BALANCE_ENQUIRY, MINI_STATEMENT, AADHAR_PAY, AUTHENTICATE }
