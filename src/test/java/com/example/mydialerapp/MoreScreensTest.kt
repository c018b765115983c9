/*
 * Robolectric tests for the More menu and the screens it opens: navigation, Settings switches,
 * theme choice, Call history and the block list. MoreNav holds the steps they share. start
 * installs StubPhone data and then launches MainActivity through a kept ActivityController. click
 * and back each run idle() afterwards, and the lookup helpers read views from the current fragment
 * container. Because the default night mode is global to AppCompatDelegate, the test class resets
 * it before and after every test so a theme change cannot leak into another test.
 */
package com.example.mydialerapp

import android.content.res.Configuration
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.stubs.StubPhone.waitFor
import com.example.mydialerapp.ui.AboutFragment
import com.example.mydialerapp.ui.BackupFragment
import com.example.mydialerapp.ui.BlockListFragment
import com.example.mydialerapp.ui.BusinessToolsFragment
import com.example.mydialerapp.ui.CallHistoryFragment
import com.example.mydialerapp.ui.HelpFragment
import com.example.mydialerapp.ui.MoreFragment
import com.example.mydialerapp.ui.SettingsFragment
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.AppSettings
import com.google.android.material.materialswitch.MaterialSwitch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Helpers shared by the More-screen tests: start the app, reach More, click. */
object MoreNav {
    /**
     * Kept after start so a test can fetch the activity again after a theme change recreates it.
     */
    var controller: ActivityController<MainActivity>? = null

    /**
     * Starts the app through MainActivity with [sample] in the stand-ins, then what [fill] adds,
     * as a user who allows (or denies, unless [allow]).
     */
    fun start(sample: String? = StubPhone.SAMPLE, allow: Boolean = true, fill: () -> Unit = {}): MainActivity {
        // Data goes in before the app starts. Any calls or contacts added by fill therefore exist
        // on the first load.
        StubPhone.install(sample)
        fill()
        controller = StubPhone.startApp(allow)
        // Throws if startApp returned null, because of the !!.
        return controller!!.get()
    }

    fun click(a: MainActivity, id: Int) {
        // Throws if no view with this id is in the current hierarchy.
        a.findViewById<View>(id).performClick()
        idle()
    }

    fun back(a: MainActivity) {
        // Uses the dispatcher so fragment back-stack pops and app back callbacks run as for a real
        // back press.
        a.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /**
     * Returns null when nothing is in fragment_container.
     */
    fun shown(a: MainActivity): Fragment? =
        a.supportFragmentManager.findFragmentById(R.id.fragment_container)

    fun text(a: MainActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** From the Calls tab, the menu icon opens More. */
    fun openMore(a: MainActivity) {
        click(a, R.id.iv_menu)
        // Fails the test at once if the menu icon did not bring up MoreFragment.
        assertTrue(shown(a) is MoreFragment)
    }

    /** The visible rows of the list [id] whose root holds [rowId]. */
    fun rows(a: MainActivity, id: Int, rowId: Int): List<View> =
        a.findViewById<RecyclerView>(id).children.filter { it.findViewById<View>(rowId) != null }.toList()

    /** Names on the Call history rows, in order. */
    fun callNames(a: MainActivity): List<String> = rows(a, R.id.recycler_view, R.id.row_main)
        .map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

    /**
     * Throws ClassCastException if the latest dialog is not an AlertDialog.
     */
    fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MoreScreensTest {
    /**
     * A getter, so it always reads the application of the current test.
     */
    private val app get() = org.robolectric.RuntimeEnvironment.getApplication()

    /**
     * setDefaultNightMode is process-wide, so each test starts from follow-system.
     */
    @Before fun reset() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    @After fun resetAfter() = reset()

    @Test
    fun moreOpensEachScreenOnTheBackStackAndShowsThemeAndVersion() {
        val a = MoreNav.start()
        MoreNav.openMore(a)
        // "System default" is shown because reset() left follow-system in place.
        assertEquals("System default", MoreNav.text(a, R.id.tv_theme_value))
        assertEquals("MyDialer  v1.0", MoreNav.text(a, R.id.tv_version))
        // Each pair is a More row and the fragment class it should open.
        val screens = listOf(
            R.id.option_settings to SettingsFragment::class.java,
            R.id.option_call_filter to CallHistoryFragment::class.java,
            R.id.option_block_list to BlockListFragment::class.java,
            R.id.option_business_tools to BusinessToolsFragment::class.java,
            R.id.option_backup to BackupFragment::class.java,
            R.id.option_help to HelpFragment::class.java,
            R.id.option_about to AboutFragment::class.java,
        )
        // Pressing back after each screen must return to More, which shows every screen is pushed
        // onto the back stack above More instead of replacing it.
        for ((option, screen) in screens) {
            MoreNav.click(a, option)
            assertEquals(screen, MoreNav.shown(a)!!.javaClass)
            MoreNav.back(a)
            assertTrue(MoreNav.shown(a) is MoreFragment)
        }
        MoreNav.click(a, R.id.option_themes)
        val dialog = MoreNav.latestAlert()
        assertTrue(dialog.isShowing)
        // The theme dialog offers three choices.
        assertEquals(3, dialog.listView.adapter.count)
    }

    @Test
    fun settingsSwitchesShowAndKeepTheirValuesAndRowsOpenPhoneSettings() {
        val a = MoreNav.start()
        MoreNav.openMore(a)
        MoreNav.click(a, R.id.option_settings)
        val switches = listOf(
            R.id.row_tone to R.id.sw_tone, R.id.row_vibrate to R.id.sw_vibrate,
            R.id.row_group to R.id.sw_group, R.id.row_frequent to R.id.sw_frequent,
            R.id.row_chooser to R.id.sw_chooser,
        )
        // Each switch starts on. Clicking its row, not the switch itself, turns it off.
        for ((row, sw) in switches) {
            assertTrue(a.findViewById<MaterialSwitch>(sw).isChecked)
            MoreNav.click(a, row)
            assertFalse(a.findViewById<MaterialSwitch>(sw).isChecked)
        }
        // The order matches the switches list: tone, vibrate, group, frequent, chooser.
        assertEquals(
            listOf(false, false, false, false, false),
            listOf(AppSettings.keypadTone(a), AppSettings.keypadVibrate(a), AppSettings.groupCalls(a),
                AppSettings.showFrequent(a), AppSettings.confirmCallFromAvatar(a))
        )
        // Leave and come back: the switches show what was kept.
        MoreNav.back(a)
        MoreNav.click(a, R.id.option_settings)
        // Opening Settings again builds fresh views, so unchecked switches show that the stored
        // values are read back.
        switches.forEach { (_, sw) -> assertFalse(a.findViewById<MaterialSwitch>(sw).isChecked) }

        MoreNav.click(a, R.id.row_default_apps)
        // nextStartedActivity removes the intent it returns, so the next call sees the permissions
        // row's intent.
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        MoreNav.click(a, R.id.row_permissions)
        val details = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        // The app-details screen is opened for this app's own package.
        assertEquals("package:com.example.mydialerapp", details.dataString)
    }

    @Test
    fun themeChoiceIsKeptAppliedAndShownOnMore() {
        var a = MoreNav.start()
        MoreNav.openMore(a)
        MoreNav.click(a, R.id.option_themes)
        val dialog = MoreNav.latestAlert()
        // Position 0 is checked because the mode is follow-system.
        assertEquals(0, dialog.listView.checkedItemPosition)
        // Position 2 selects Dark, which closes the dialog and sets MODE_NIGHT_YES.
        dialog.listView.performItemClick(null, 2, 2L)
        idle()
        assertFalse(dialog.isShowing)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // The activity is recreated in night mode with More still on top, showing Dark.
        a = MoreNav.controller!!.get()
        assertTrue(MoreNav.shown(a) is MoreFragment)
        assertEquals("Dark", MoreNav.text(a, R.id.tv_theme_value))
        // The recreated activity's configuration is in night mode, not just the stored setting.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)

        // Kept: a fresh start of the app applies the stored choice again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // Setting up a brand-new MainActivity must read the stored choice and turn MODE_NIGHT_YES
        // back on.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun themeLineShowsAChoiceThatKeepsTheColours() {
        val a = MoreNav.start()
        MoreNav.openMore(a)
        MoreNav.click(a, R.id.option_themes)
        // Position 1 selects Light.
        MoreNav.latestAlert().listView.performItemClick(null, 1, 1L)
        idle()
        // Day mode stays day mode, so the activity is not rebuilt.
        assertTrue(MoreNav.controller!!.get() === a)
        assertEquals("Light", MoreNav.text(a, R.id.tv_theme_value))
    }

    @Test
    fun callHistoryFiltersSummarisesSelectsDeletesAndClearsAll() {
        val a = MoreNav.start()
        MoreNav.openMore(a)
        // Uses the default sample data from MoreNav.start.
        MoreNav.click(a, R.id.option_call_filter)
        // All 14 sample calls, ungrouped; talk time 1932 s.
        waitFor { MoreNav.text(a, R.id.tv_summary).isNotEmpty() }
        // 1932 s is 32 min 12 s, shown as 32m with the seconds dropped.
        assertEquals("14 calls · talk time 32m", MoreNav.text(a, R.id.tv_summary))
        MoreNav.click(a, R.id.chip_declined)
        assertEquals("2 calls · talk time 0s", MoreNav.text(a, R.id.tv_summary))
        assertEquals(listOf("Vikram Singh", "+91 90040 55678"), MoreNav.callNames(a))

        // Selection and delete, as on the Calls tab.
        MoreNav.rows(a, R.id.recycler_view, R.id.row_main)[0].findViewById<View>(R.id.row_main).performLongClick()
        idle()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.selection_bar).visibility)
        assertEquals("1 selected", MoreNav.text(a, R.id.sel_count))
        MoreNav.click(a, R.id.sel_delete)
        // Confirming the delete dialog removes the selected call.
        MoreNav.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits until the summary counts the one declined call left.
        waitFor { MoreNav.text(a, R.id.tv_summary).startsWith("1 call ") }
        assertEquals(listOf("+91 90040 55678"), MoreNav.callNames(a))
        assertEquals(View.GONE, a.findViewById<View>(R.id.selection_bar).visibility)

        // The top bar's menu: select all, then clear all history.
        MoreNav.click(a, R.id.chip_all)
        MoreNav.click(a, R.id.top_action)
        // Popup item 1 selects every listed call.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(1, 0)
        idle()
        assertEquals("13 selected", MoreNav.text(a, R.id.sel_count))
        // Closing the selection bar first, so the next menu action starts with nothing selected.
        MoreNav.click(a, R.id.sel_close)
        MoreNav.click(a, R.id.top_action)
        // Popup item 2 clears the whole history after the confirm dialog.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(2, 0)
        idle()
        MoreNav.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "13 calls deleted" }
        // An empty log leaves the summary blank and puts the empty message as the list's first
        // child.
        waitFor { MoreNav.text(a, R.id.tv_summary).isEmpty() }
        val empty = a.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        assertEquals("No calls yet", empty.findViewById<TextView>(R.id.tv_empty).text.toString())
    }

    @Test
    fun blockListShowsSortedNumbersWithNamesAndUnblocks() {
        val a = MoreNav.start()
        // Asha Verma is a contact; the other number is not.
        AppPreferences.toggleBlocked(a, "+91 98765 43210")
        AppPreferences.toggleBlocked(a, "70450 98123")
        MoreNav.openMore(a)
        MoreNav.click(a, R.id.option_block_list)
        waitFor { MoreNav.rows(a, R.id.recycler_blocked, R.id.btn_unblock).isNotEmpty() }
        // For each row, joins the texts of the visible avatar, name and number views. Hidden views
        // are left out, so a number with no contact gives two parts.
        fun shown() = MoreNav.rows(a, R.id.recycler_blocked, R.id.btn_unblock).map { row ->
            listOf(R.id.tv_avatar, R.id.tv_name, R.id.tv_number)
                .map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString(" | ") { it.text }
        }
        // The number with no contact shows its first digit as the avatar and no name. The contact
        // shows an initial and a name. Both numbers show as digits only, spaces and +91 removed,
        // and the 70… number comes before the 98… one.
        assertEquals(listOf("7 | 7045098123", "A | Asha Verma | 9876543210"), shown())

        // Row 1 is the contact's number.
        MoreNav.rows(a, R.id.recycler_blocked, R.id.btn_unblock)[1]
            .findViewById<View>(R.id.btn_unblock).performClick()
        idle()
        assertEquals(listOf("7 | 7045098123"), shown())
        // The number was blocked as "+91 98765 43210" and is checked as "98765 43210", so the
        // lookup matches across these two formats.
        assertFalse(AppPreferences.isBlocked(a, "98765 43210"))
        // One number is still blocked, so the empty view stays hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.empty_view).visibility)

        MoreNav.rows(a, R.id.recycler_blocked, R.id.btn_unblock)[0]
            .findViewById<View>(R.id.btn_unblock).performClick()
        idle()
        // Unblocking the last number swaps the list for the empty view.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty_view).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.recycler_blocked).visibility)
        assertTrue(AppPreferences.blockedNumbers(a).isEmpty())

        // None was there: the empty view shows at once on opening.
        MoreNav.back(a)
        MoreNav.click(a, R.id.option_block_list)
        // Reopening with nothing blocked shows the empty view without any unblock first.
        waitFor { a.findViewById<View>(R.id.empty_view).visibility == View.VISIBLE }
    }
}
