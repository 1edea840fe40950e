package com.lordafen.aepssdk.util

import android.content.Context
import android.content.SharedPreferences

/** The SDK's stored values. */
class SharedPref private constructor(context: Context) {

    enum class Key {
        AEPS_CONFIG,
        /** Scheme and host of the AEPS server when it is not https:// + the configured domain (a test server). */
        AEPS_SERVER
    }

    /**
     * Keys are stored by enum name, so renaming a Key loses its stored value.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("aeps_pref", Context.MODE_PRIVATE)

    /**
     * apply writes in the background; a get right after still sees the new value.
     */
    fun put(key: Key, value: String) = prefs.edit().putString(key.name, value).apply()

    fun get(key: Key): String? = prefs.getString(key.name, null)

    /** The AEPS server address: the stored one, else https:// + domain. */
    fun server(domain: String?): String = get(Key.AEPS_SERVER) ?: "https://$domain"

    companion object {
        private var instance: SharedPref? = null

        fun init(context: Context) {
            instance = SharedPref(context.applicationContext)
        }

        /**
         * Throws NullPointerException until init has run.
         */
        fun getInstance(): SharedPref = instance!!
    }
}
