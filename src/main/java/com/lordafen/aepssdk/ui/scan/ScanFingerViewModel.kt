/*
 * Runs the two server calls of a transaction on an IO scope and posts each answer to its own
 * LiveData. Each method sets LOADING before launching, then posts DISMISS and only then the
 * answer. Neither method calls the other, so the caller decides the order. Every path, success or
 * failure, posts an answer.
 */
package com.lordafen.aepssdk.ui.scan

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.InitiateAepsResponse
import com.lordafen.aepssdk.data.ProcessAepsRequest
import com.lordafen.aepssdk.data.ProcessAepsResponse
import com.lordafen.aepssdk.network.aepsApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Runs a transaction on the server: initiateaepsdynamic, then processaepsdynamic. A failed call answers as a FAILED/ERR response. */
class ScanFingerViewModel : ViewModel() {

    private val aeps = MutableLiveData<ProcessAepsResponse>()
    private val aepsInitiate = MutableLiveData<InitiateAepsResponse>()
    private val loadingState = MutableLiveData<TranNetworkLoadingState>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun aepsLiveData(): LiveData<ProcessAepsResponse> = aeps

    fun aepsInitiateLiveData(): LiveData<InitiateAepsResponse> = aepsInitiate

    fun tranNetworkLoadingStateLiveData(): LiveData<TranNetworkLoadingState> = loadingState

    fun initiateAepsTransaction(params: HashMap<String, String>) {
        loadingState.value = TranNetworkLoadingState.LOADING
        scope.launch {
            // A thrown error and a null answer end alike in the catch, because !! turns null into
            // an exception.
            val response = try {
                aepsApiService.initiateAepsTransaction(params)!!
            } catch (e: Exception) {
                // The status carries the exception message, and the empty list means there is no
                // agent_id to read.
                InitiateAepsResponse("FAILED", e.message, listOf())
            }
            loadingState.postValue(TranNetworkLoadingState.DISMISS)
            aepsInitiate.postValue(response)
        }
    }

    fun processAeps(request: ProcessAepsRequest) {
        loadingState.value = TranNetworkLoadingState.LOADING
        // Read on the calling thread before launching; for example, Provider.INSTANTPAY sends type
        // "instantpay".
        val type = AepsApplication.getInstance().fetchAepsConfiguration().provider.name.lowercase()
        scope.launch {
            val response = try {
                aepsApiService.processAeps(request, type)!!
            } catch (e: Exception) {
                // An empty balance, no statement rows and empty print and pdf URLs keep every
                // non-null field filled.
                ProcessAepsResponse("ERR", e.message, ProcessAepsResponse.Data("", listOf()), "", "")
            }
            loadingState.postValue(TranNetworkLoadingState.DISMISS)
            aeps.postValue(response)
        }
    }

    override fun onCleared() = scope.cancel()
}
