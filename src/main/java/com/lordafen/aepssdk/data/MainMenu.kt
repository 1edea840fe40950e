/*
 * Turns the configured menu actions into tiles whose labels come from string resources and whose
 * icons are given by drawable name.
 */
package com.lordafen.aepssdk.data

import android.content.Context
import com.lordafen.aepssdk.R

/** A menu tile: its label and the name of its drawable. */
data class MainMenu(val name: String, val drawable: String)

/**
 * Keeps input order and duplicates, one tile per action, and an empty list gives no tiles.
 * ActionActivity compares its title against these same label strings, so editing a label resource
 * changes which transaction type opens.
 */
fun convertToMainMenu(context: Context, menus: List<MenuAction>): ArrayList<MainMenu> {
    val list = ArrayList<MainMenu>()
    for (menu in menus) list.add(when (menu) {
        MenuAction.CASH_WITHDRAWAL -> MainMenu(context.getString(R.string.aeps_menu_withdrawal), "aeps_ic_withdrawal")
        MenuAction.BALANCE_ENQUIRY -> MainMenu(context.getString(R.string.aeps_menu_enquiry), "aeps_ic_enquiry")
        MenuAction.MINI_STATEMENT -> MainMenu(context.getString(R.string.aeps_menu_mini_statement), "aeps_ic_statement")
        MenuAction.AADHAR_PAY -> MainMenu(context.getString(R.string.aeps_menu_aadhar_pay), "aeps_ic_aadhar_pay")
        MenuAction.AUTHENTICATE -> MainMenu(context.getString(R.string.aeps_menu_authenticate), "aeps_ic_authenticate")
    })
    return list
}
