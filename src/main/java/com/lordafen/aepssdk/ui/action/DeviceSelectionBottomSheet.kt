/*
 * Bottom sheet that lists devices read from the device.json asset and passes the tapped one to a
 * caller-supplied listener. onCreateView inflates the layout and finds the views. onViewCreated
 * fills the list through setupRecyclerView and opens the sheet fully expanded. The adapter routes
 * each tap back to onDeviceSelected, which dismisses the sheet and then forwards the device. The
 * listener is kept only in memory and is not restored when the sheet is recreated, so callers set
 * it after newInstance.
 */
package com.lordafen.aepssdk.ui.action

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.data.Device
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import kotlin.text.Charsets

class DeviceSelectionBottomSheet : BottomSheetDialogFragment(), DeviceAdapter.OnDeviceItemClickListener {

    /**
     * The layout that BottomSheetBehavior attaches to in onViewCreated.
     */
    private lateinit var bankSelectionBottomSheet: LinearLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    private lateinit var bankRecyclerView: RecyclerView
    private lateinit var close: ImageView
    private lateinit var deviceAdapter: DeviceAdapter
    lateinit var root: View


    /**
     * Set through setDeviceListener; when it is still uninitialised, as after the sheet is
     * recreated, a tapped device only closes the sheet.
     */
    private lateinit var onDeviceSelectionLister: OnDeviceSelectionListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        root =
            layoutInflater.inflate(R.layout.aeps_fragment_device_selection_bottom_sheet, container, false)

        bankSelectionBottomSheet = root.findViewById(R.id.bankSelectionBottomSheet)
        close = root.findViewById(R.id.close)
        bankRecyclerView = root.findViewById(R.id.bankRecyclerView)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        close.setOnClickListener {
            dismiss()
        }
        // from() throws if this view's layout params do not carry a BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bankSelectionBottomSheet)
        // The peek height equals the full screen height in pixels. On a screen 2400 px tall the
        // peek is 2400, so a collapsed sheet still shows at full height.
        bottomSheetBehavior.peekHeight = getScreenHeight()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setDeviceListener(onDeviceSelectionLister: OnDeviceSelectionListener) {
        this.onDeviceSelectionLister = onDeviceSelectionLister
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        // The fragment is attached by onViewCreated, so the cast to Context holds there. The asset
        // is read once per view creation.
        deviceAdapter = DeviceAdapter(context as Context, fetchBanksFromAsset(), this)
        bankRecyclerView.layoutManager = layoutManager
        bankRecyclerView.adapter = deviceAdapter
    }

    private fun getScreenHeight(): Int {
        return Resources.getSystem().displayMetrics.heightPixels
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and parses it
     * with Gson. An IOException gives an empty list and the sheet shows no rows. Only IOException
     * is caught here.
     */
    private fun fetchBanksFromAsset(): List<Device> {
        val jsonString: String
        try {
            // requireActivity throws if the fragment is not attached to an activity.
            val inputStream = requireActivity().assets.open("device.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            jsonString = String(buffer, Charsets.UTF_8)
        } catch (ex: IOException) {
            ex.printStackTrace()
            return ArrayList()
        }
        // The anonymous TypeToken subclass keeps the List<Device> type at runtime, so Gson builds
        // Device objects instead of generic maps.
        val type = object : TypeToken<List<Device>>() {}.type
        return Gson().fromJson(jsonString, type)
    }

    companion object {
        /**
         * Takes no arguments. The selection listener is supplied afterwards through
         * setDeviceListener.
         */
        fun newInstance(): DeviceSelectionBottomSheet {
            return DeviceSelectionBottomSheet()
        }
    }

    override fun onDeviceSelected(device: Device) {
        // Dismisses first, so the listener runs while the sheet is already closing.
        dismiss()
        if (this::onDeviceSelectionLister.isInitialized) {
            onDeviceSelectionLister.onDeviceSelected(device)
        }
    }


    /**
     * Implemented by the caller to receive the device the user chose.
     */
    interface OnDeviceSelectionListener {
        fun onDeviceSelected(device: Device)
    }
}
