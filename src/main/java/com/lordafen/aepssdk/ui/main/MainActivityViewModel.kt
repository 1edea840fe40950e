/*
 * Starts loading the bank list as soon as the view model is created, on an IO coroutine scope that
 * is cancelled when the view model is cleared. Observers see LOADING first, then DISMISS, then the
 * banks. The banks are null when the call throws or returns no data.
 */
package com.lordafen.aepssdk.ui.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.Bank
import com.lordafen.aepssdk.network.aepsApiService
import com.lordafen.aepssdk.ui.scan.TranNetworkLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/** Loads the AEPS banks (getbanksaepsdynamic) as soon as the menu screen opens. */
class MainActivityViewModel : ViewModel() {

    private val banks = MutableLiveData<ArrayList<Bank>?>()
    private val loadingState = MutableLiveData<TranNetworkLoadingState>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * setValue is used here because it must run on the calling main thread, while the coroutine
     * below has to use postValue.
     */
    init {
        loadingState.value = TranNetworkLoadingState.LOADING
        // A missing retailer or token sends an empty apiToken instead of failing.
        val params = hashMapOf("apiToken" to AepsApplication.getInstance().fetchAepsConfiguration().retailerDetail?.apiToken.orEmpty(), "format" to "json")
        scope.launch {
            val result = try {
                aepsApiService.getBanksAeps(params)?.data
            } catch (e: Exception) {
                Log.e("MainActivityViewModel", "banks: $e")
                null
            }
            // DISMISS is posted before the banks, so the loading state closes even when the load
            // fails.
            loadingState.postValue(TranNetworkLoadingState.DISMISS)
            banks.postValue(result)
        }
    }

    fun banksLiveData(): LiveData<ArrayList<Bank>?> = banks

    fun tranNetworkLoadingStateLiveData(): LiveData<TranNetworkLoadingState> = loadingState

    override fun onCleared() = scope.cancel()
}
