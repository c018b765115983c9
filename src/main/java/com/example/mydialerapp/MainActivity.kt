package com.example.mydialerapp

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.example.mydialerapp.ui.CallsFragment
import com.example.mydialerapp.ui.DialpadFragment
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.NavigationUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {

    private lateinit var bottomNav: BottomNavigationView

    private val requiredPermissions = arrayOf(
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.READ_CONTACTS,
        Manifest.permission.CALL_PHONE
    )

    // Tracking the fragment currently in the container. Lets us tell whether a
    // bottom-nav selection change is real (switching tabs) or a repeat of the
    // tab that is already shown.
    private var currentTabId: Int = View.NO_ID

    /**
     * Registered as a property initializer because a result launcher must be registered before the
     * activity starts.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Runs whatever the user granted or denied, so the Calls tab is shown even with no
            // permissions.
            showTab(R.id.nav_calls)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme is set before super.onCreate so it is already in effect when the layout is
        // inflated below.
        AppSettings.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bottomNav = findViewById(R.id.bottom_navigation)

        // Hide the bottom tab bar while the keyboard is up.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_root)) { view, insets ->
            val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            bottomNav.visibility = if (imeVisible) View.GONE else View.VISIBLE
            // Passes the insets on so child views still receive them.
            ViewCompat.onApplyWindowInsets(view, insets)
        }

        // Tapping the already-selected "Keypad" tab toggles the keypad.
        // "Messages" opens the messaging app instead of switching tabs.
        bottomNav.setOnItemReselectedListener { item ->
            if (item.itemId == R.id.nav_keypad) {
                (supportFragmentManager.findFragmentById(R.id.fragment_container) as? DialpadFragment)
                    ?.toggleKeypad()
            }
        }
        bottomNav.setOnItemSelectedListener { item ->
            if (item.itemId == R.id.nav_messages) {
                NavigationUtils.openMessages(this)
                // Returning false keeps the previously selected tab highlighted.
                false
            } else {
                showTab(item.itemId)
                true
            }
        }

        // On recreation the fragment manager restores the shown fragment itself, so only the
        // tracked tab is restored (in onRestoreInstanceState) and permissions are not asked again.
        if (savedInstanceState == null) requestNeededPermissions()

        // Back pops any nested back stack first; from a tab other than Calls it
        // returns to Calls; only from Calls itself does Back close the app.
        // Added once without a lifecycle owner, so the screens' own handlers, added later, are
        // still asked first after the app is stopped and started again.
        onBackPressedDispatcher.addCallback {
            when {
                supportFragmentManager.backStackEntryCount > 0 ->
                    supportFragmentManager.popBackStack()
                // NO_ID means no tab has been shown yet, for example while the permission prompt
                // is open, so Back closes the app.
                currentTabId != R.id.nav_calls && currentTabId != View.NO_ID ->
                    bottomNav.selectedItemId = R.id.nav_calls
                else -> finish()
            }
        }
    }

    // The bottom bar restores its selection only here, after onCreate. With no fragment shown yet
    // (the permission prompt was still open), no tab is tracked, so the answer shows Calls.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) != null)
            currentTabId = bottomNav.selectedItemId
    }

    private fun requestNeededPermissions() {
        val missing = requiredPermissions.filter {
            checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isNotEmpty()) permissionLauncher.launch(missing.toTypedArray())
        else showTab(R.id.nav_calls)
    }

    /**
     * Shows the fragment for tabId. A repeated tab is rebuilt only when nested entries had to be
     * popped.
     */
    private fun showTab(tabId: Int) {
        // Always pop any open nested back stack first, even when
        // tabId == currentTabId: otherwise tapping the same tab again would
        // hit the early `return` below and the stacked fragment would stay
        // visible.
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Passing null with INCLUSIVE pops every entry, not just the top one.
            supportFragmentManager.popBackStack(
                null,
                androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else if (tabId == currentTabId) {
            return
        }
        currentTabId = tabId

        val fragment: Fragment = when (tabId) {
            R.id.nav_calls -> CallsFragment()
            R.id.nav_keypad -> DialpadFragment()
            else -> CallsFragment()
        }
        // Not added to the back stack, so switching tabs never adds entries and Back follows the
        // rules in onCreate.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
