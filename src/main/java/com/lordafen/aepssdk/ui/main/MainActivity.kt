/*
 * Hosts the main menu screen, a three-column grid of the configured menus. A tap opens either the
 * authenticate screen or the action screen titled with the tapped name. It observes two view-model
 * streams. Bank lists are stored on the application instance and may trigger a direct launch of
 * one action from the configuration. Loading states show or dismiss a blocking LoadingDialog. The
 * view model is created before the layout, and the grid is built before the observers are
 * registered.
 */
package com.lordafen.aepssdk.ui.main

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lordafen.aepssdk.R
import com.lordafen.aepssdk.app.AepsApplication
import com.lordafen.aepssdk.data.MainMenu
import com.lordafen.aepssdk.data.MenuAction
import com.lordafen.aepssdk.data.convertToMainMenu
import com.lordafen.aepssdk.ui.action.ActionActivity
import com.lordafen.aepssdk.ui.action.ItemOffsetDecoration
import com.lordafen.aepssdk.ui.authenticate.AuthenticateActivity
import com.lordafen.aepssdk.ui.common.LoadingDialog
import com.lordafen.aepssdk.ui.scan.TranNetworkLoadingState

class MainActivity : AppCompatActivity(), MenuAdapter.OnMenuItemClickListener {

    private val close: ImageView by lazy { findViewById(R.id.close) }
    private val imageLogo: ImageView by lazy { findViewById(R.id.imageLogo) }
    private val guideline: Guideline by lazy { findViewById(R.id.guideline) }
    private val menuRecyclerView: RecyclerView by lazy { findViewById(R.id.menuRecyclerView) }

    private lateinit var menuAdapter: MenuAdapter
    private lateinit var mainActivityViewModel: MainActivityViewModel
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same MainActivityViewModel across configuration changes,
        // so its data streams outlive a recreated activity.
        mainActivityViewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]
        setContentView(R.layout.aeps_activity_main)
        setupViews()
        setupClickListeners()
        setupListeners()
    }

    private fun setupClickListeners() {
        close.setOnClickListener {
            finish()
        }
    }

    private fun setupListeners() {
        // Observers are tied to this activity's lifecycle and are removed when it is destroyed.
        mainActivityViewModel.banksLiveData().observe(this) {
            // Each non-null bank list replaces the one held on the application instance before the
            // direct-launch check reads the configuration.
            it?.let {
                AepsApplication.instance.banks = arrayListOf()
                AepsApplication.instance.banks = it
                val config = AepsApplication.instance.fetchAepsConfiguration()
                config.directLaunch?.let {
                    // With direct launch on, the screen for the configured action opens at once;
                    // for example, CASH_WITHDRAWAL opens ActionActivity titled with the
                    // aeps_menu_withdrawal string.
                    if (it.isDirectLaunch) {
                        val title = when (it.action) {
                            MenuAction.CASH_WITHDRAWAL -> getString(R.string.aeps_menu_withdrawal)
                            MenuAction.BALANCE_ENQUIRY -> getString(R.string.aeps_menu_enquiry)
                            MenuAction.MINI_STATEMENT -> getString(R.string.aeps_menu_mini_statement)
                            MenuAction.AADHAR_PAY -> getString(R.string.aeps_menu_aadhar_pay)
                            // Authenticate opens its own screen and returns from the observer so
                            // ActionActivity is not started; any other unlisted action starts
                            // nothing.
                            MenuAction.AUTHENTICATE -> {
                                AuthenticateActivity.start(this@MainActivity)
                                return@observe
                            }
                            else -> return@observe
                        }
                        ActionActivity.launchActivity(this@MainActivity, title)
                    }
                }
            }
        }
        mainActivityViewModel.tranNetworkLoadingStateLiveData().observe(this) {
            onProcessLoadingResponse(it)
        }
    }


    private fun setupRecyclerView() {
        // Menu entries come from the configuration's menus, converted to MainMenu items and laid
        // out three per row.
        val menu: ArrayList<MainMenu> = convertToMainMenu(this@MainActivity, AepsApplication.instance.fetchAepsConfiguration().menus)
        val layoutManager = GridLayoutManager(this@MainActivity, 3)
        menuAdapter = MenuAdapter(this@MainActivity, menu, this@MainActivity)
        menuRecyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = menuAdapter
        }
        val itemDecoration =
            ItemOffsetDecoration(applicationContext, R.dimen.aeps_item_offset)
        menuRecyclerView.addItemDecoration(itemDecoration)
    }

    private fun setupViews() {
        setupRecyclerView()
    }

    /**
     * The name is the displayed menu title; only the authenticate title goes to
     * AuthenticateActivity, and every other title becomes the ActionActivity title.
     */
    override fun onMenuClick(name: String) {
        if (name == getString(R.string.aeps_menu_authenticate))
            AuthenticateActivity.start(this@MainActivity)
        else
            ActionActivity.launchActivity(this@MainActivity, name)
    }

    private fun onProcessLoadingResponse(loadingState: TranNetworkLoadingState) {
        when (loadingState) {
            // Each LOADING state creates and shows a new dialog and keeps only the latest one in
            // loadingDialog.
            TranNetworkLoadingState.LOADING -> {
                val message = getString(R.string.aeps_bank_req_message)


                loadingDialog = LoadingDialog.newInstance(message)
                loadingDialog?.show(supportFragmentManager, "loadingDialog")
            }
            // Nothing happens if no LOADING state arrived first, since loadingDialog is still
            // null; other states are ignored.
            TranNetworkLoadingState.DISMISS -> {
                loadingDialog?.let {
                    it.dismiss()
                }
                // Dismiss existing
            }
            else -> {}
        }
    }
}
