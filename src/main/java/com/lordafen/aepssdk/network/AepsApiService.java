/*
 * Declares three Retrofit POST endpoints for AEPS work, each shaped as a Kotlin suspend function:
 * the trailing Continuation receives the typed response, and the Object return carries either the
 * result or a suspension marker.
 */
package com.lordafen.aepssdk.network;

import com.lordafen.aepssdk.data.BankAepsResponse;
import com.lordafen.aepssdk.data.InitiateAepsResponse;
import com.lordafen.aepssdk.data.ProcessAepsRequest;
import com.lordafen.aepssdk.data.ProcessAepsResponse;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AepsApiService {

    /**
     * Sends each map entry as a form-encoded field, and the configured converter decodes the reply
     * into BankAepsResponse.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("getbanksaepsdynamic")
    @Nullable
    Object getBanksAeps(
            @FieldMap @NotNull HashMap<String, String> params,
            @NotNull Continuation<? super BankAepsResponse> continuation
    );

    /**
     * Uses the same form-encoded pattern as the bank lookup, but accepts any Map rather than only
     * a HashMap.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("initiateaepsdynamic")
    @Nullable
    Object initiateAepsTransaction(
            @FieldMap @NotNull Map<String, String> params,
            @NotNull Continuation<? super InitiateAepsResponse> continuation
    );

    /**
     * Sends the request object as the body, and Retrofit appends the type query after the fixed
     * format=json query.
     */
    @Headers("Content-Type: application/json")
    @POST("processaepsdynamic?format=json")
    @Nullable
    Object processAeps(
            @Body @NotNull ProcessAepsRequest request,
            @Query("type") @NotNull String callbackType,
            @NotNull Continuation<? super ProcessAepsResponse> continuation
    );
}
