/*
 * Holds the shared request codes, the fingerprint RD service intent actions and the keys under
 * which screens pass extras. Request codes 101 to 104 and ActionActivity's 201 are all different,
 * so results arriving at one activity can be told apart by code.
 */
package com.lordafen.aepssdk.util

object Constants {
    /**
     * Intent actions for the RD service's device info and capture calls.
     */
    const val CUSTOM_ACTION_INFO_FINGERPRINT = "in.gov.uidai.rdservice.fp.INFO"
    const val CUSTOM_ACTION_CAPTURE_FINGERPRINT = "in.gov.uidai.rdservice.fp.CAPTURE"
    const val LOCATION_PERMISSION_CODE = 101
    const val GPS_REQUEST = 102
    const val SCAN_INFO_REQUEST = 103
    const val SCAN_CAPTURE_REQUEST = 104

    /** Extra and argument keys. */
    object INTENTS {
        /**
         * Sender and reader match extras only by these exact strings, so renaming one value breaks
         * that match for both sides.
         */
        const val TITLE = "title"
        const val SELECTED_BANK = "selected_bank"
        const val SELECTED_DEVICE = "selected_device"
        const val CUSTOMER_MOBILE = "customer_mobile"
        const val CUSTOMER_AADHAR = "customer_aadhar"
        const val ENTERED_AMOUNT = "entered_amount"
        const val SELECTED_MODE = "selected_mode"
        const val TRANSACTION_TYPE = "transaction_type"
        const val PROCESS_CANCEL_MESSAGE = "process_cancel_message"
        const val PROCESS_SUCCESS_MESSAGE = "process_success_message"
        const val PROCESS_TRANSACTION_TYPE = "process_transaction_type"
        const val MESSAGE = "message"
        const val HAS_ACTIONS = "has_actions"
        const val PRINT_ACTION = "print_action"
        const val PDF_ACTION = "pdf_action"
        const val MINI_STATEMENT_DATA = "mini_statement_data"
    }
}
