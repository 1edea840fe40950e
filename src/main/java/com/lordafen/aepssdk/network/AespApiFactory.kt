/*
 * Builds the Retrofit service the SDK uses for its API calls. A top-level value asks SharedPref
 * for the server that matches the pinning configuration's domain and appends the versioned path.
 * createNetworkClient then joins an OkHttp client to a Retrofit instance that converts JSON with
 * Gson. httpClient gives every request a fixed timeout and, when logging is enabled, a logging
 * interceptor whose detail depends on isSecured.
 */
package com.lordafen.aepssdk.network

import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.util.SharedPref
import com.lordafen.aepssdk.util.config.SslPinningConfiguration
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built once, when this file's top-level values are first read. The application instance and its
 * configuration must already exist, and the cast throws if sslPinningConfiguration is another
 * type. isSecured = true keeps logging at BASIC.
 */
val aepsApiService: AepsApiService = createNetworkClient(
    baseUrl = "${SharedPref.getInstance().server((AepsApplication.getInstance().fetchAepsConfiguration().sslPinningConfiguration as SslPinningConfiguration).domain)}/ws/mobile/v5/",
    isSecured = true
).create(AepsApiService::class.java)

fun createNetworkClient(
    baseUrl: String,
    loggingEnabled: Boolean = true,
    isSecured: Boolean = false,
) = retrofitClient(baseUrl, httpClient(loggingEnabled, isSecured))


private fun httpClient(
    loggingEnabled: Boolean,
    isSecured: Boolean
): OkHttpClient {
    val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
    // Five minutes, the bound the app's Volley money requests use (300000 ms).
    val httpBuilder = OkHttpClient.Builder()
        .connectTimeout(300L, TimeUnit.SECONDS)
        .writeTimeout(300L, TimeUnit.SECONDS)
        .readTimeout(300L, TimeUnit.SECONDS)
    if (loggingEnabled) httpBuilder.addInterceptor(
        loggingInterceptor.apply {
            // BASIC logs only the request and response lines. BODY also logs headers and full
            // bodies.
            level = if (isSecured) HttpLoggingInterceptor.Level.BASIC
            else HttpLoggingInterceptor.Level.BODY
        })
    return httpBuilder.build()
}

/**
 * Retrofit rejects a base URL that does not end in '/'. The '/ws/mobile/v5/' suffix above meets
 * this.
 */
private fun retrofitClient(baseUrl: String, httpClient: OkHttpClient): Retrofit =
    Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(Gson()))
        .build()
