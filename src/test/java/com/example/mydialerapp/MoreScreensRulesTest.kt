/*
 * Robolectric tests that drive the app from the More menu and check that Call history filtering
 * and the Settings switches change what the Calls and Keypad tabs do. Each test fills the
 * StubPhone data, starts MainActivity through MoreNav.start, and moves between screens with
 * MoreNav clicks and back presses. Settings rows are toggles, so flipping a row a second time
 * turns its setting back on. Tests that return to the Calls tab call StubPhone.callsTabRows before
 * they read its rows.
 */
package com.example.mydialerapp

import android.content.Intent
import android.media.ToneGenerator
import android.provider.CallLog
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.MoreNav.back
import com.example.mydialerapp.MoreNav.click
import com.example.mydialerapp.MoreNav.text
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.stubs.StubPhone.waitFor
import com.example.mydialerapp.ui.CallsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToneGenerator

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MoreScreensRulesTest {
    /**
     * Taken once per test instance, so every ago() time in a test shares the same base.
     */
    private val now = System.currentTimeMillis()
    /**
     * Multiplying by a Long keeps the product in Long; for example ago(2) is now minus 120000 ms.
     */
    private fun ago(min: Int) = now - min * 60_000L

    /**
     * Needs the Calls tab on screen, because openMore starts by clicking that tab's menu icon.
     */
    private fun openHistory(a: MainActivity) {
        MoreNav.openMore(a)
        click(a, R.id.option_call_filter)
    }

    /** From the Calls tab, flips the given Settings rows, then returns to the Calls tab. */
    private fun flipSettings(a: MainActivity, vararg rows: Int) {
        MoreNav.openMore(a)
        click(a, R.id.option_settings)
        rows.forEach { click(a, it) }
        // The first back leaves Settings for More and the second leaves More for the Calls tab,
        // which the assert then checks.
        back(a); back(a)
        assertTrue(MoreNav.shown(a) is CallsFragment)
        StubPhone.callsTabRows(a)
    }

    @Test
    fun historyChipsFilterByCallTypeAndSummaryFormatsTalkTime() {
        // With sample = null the log holds only these five calls: durations 125 s and 3600 s, and
        // none for the last three.
        val a = MoreNav.start(sample = null) {
            StubPhone.addCall("111", CallLog.Calls.INCOMING_TYPE, ago(1), 125)
            StubPhone.addCall("222", CallLog.Calls.OUTGOING_TYPE, ago(2), 3600)
            StubPhone.addCall("333", CallLog.Calls.MISSED_TYPE, ago(3))
            StubPhone.addCall("444", CallLog.Calls.REJECTED_TYPE, ago(4))
            StubPhone.addCall("555", CallLog.Calls.BLOCKED_TYPE, ago(5))
        }
        openHistory(a)
        waitFor { text(a, R.id.tv_summary).isNotEmpty() }
        // All adds 125 + 3600 = 3725 s, shown as 1h 2m. Incoming 125 s shows as 2m, so leftover
        // seconds are dropped once there are minutes. A total of zero shows as 0s. Declined counts
        // both the rejected and the blocked call.
        val expected = listOf(
            R.id.chip_all to ("5 calls · talk time 1h 2m" to listOf("111", "222", "333", "444", "555")),
            R.id.chip_incoming to ("1 call · talk time 2m" to listOf("111")),
            R.id.chip_outgoing to ("1 call · talk time 1h 0m" to listOf("222")),
            R.id.chip_missed to ("1 call · talk time 0s" to listOf("333")),
            R.id.chip_declined to ("2 calls · talk time 0s" to listOf("444", "555")),
        )
        // Each chip replaces the filter set by the chip before it, so every pair is checked on its
        // own.
        for ((chip, summaryAndNames) in expected) {
            click(a, chip)
            assertEquals(summaryAndNames, text(a, R.id.tv_summary) to MoreNav.callNames(a))
        }
    }

    @Test
    fun historyWithoutPermissionOrWithoutMatchingCallsShowsOnlyItsMessage() {
        // allow = false answers the start-up permission request with Deny, so the history screen
        // cannot read the log.
        val a = MoreNav.start(sample = null, allow = false) {
            StubPhone.addCall("111", CallLog.Calls.INCOMING_TYPE, ago(1), 30)
        }
        // Taken before anything else asks, so exactly the denied permissions can be granted again
        // later.
        val req = shadowOf(a).lastRequestedPermission
        openHistory(a)
        // The message is drawn as the list's first child instead of a call row, so this waits for
        // that child and then reads its tv_empty text.
        fun message() = waitFor {
            a.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)?.findViewById<View>(R.id.tv_empty) != null
        }.let { text(a, R.id.tv_empty) }
        // While the message shows, the summary line is empty.
        assertEquals("Allow call log access to see your calls" to "", message() to text(a, R.id.tv_summary))

        back(a); back(a)
        // Granting the same permissions and passing through the Calls tab lets the next opening
        // read the log.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*req.requestedPermissions)
        StubPhone.callsTabRows(a)
        openHistory(a)
        waitFor { text(a, R.id.tv_summary).isNotEmpty() }
        // The only call is incoming, so the Missed chip matches nothing and the list shows "No
        // calls yet" instead of the permission message.
        click(a, R.id.chip_missed)
        assertEquals("No calls yet" to "", message() to text(a, R.id.tv_summary))
    }

    @Test
    fun groupFrequentAndChooserSettingsTakeEffectOnTheCallsTab() {
        val a = MoreNav.start(sample = null) {
            StubPhone.addContact("Asha Verma", "98765 43210")
            StubPhone.addContact("Rahul Mehta", "98200 11223")
            StubPhone.addCall("98765 43210", CallLog.Calls.INCOMING_TYPE, ago(1), 60)
            StubPhone.addCall("98765 43210", CallLog.Calls.OUTGOING_TYPE, ago(2), 60)
            StubPhone.addCall("98200 11223", CallLog.Calls.OUTGOING_TYPE, ago(3), 60)
        }
        val list = { a.findViewById<RecyclerView>(R.id.recycler_view) }
        fun avatarTap() {
            val strip = list().findViewById<RecyclerView>(R.id.recycler_people)
            strip.getChildAt(0).performClick()
            idle()
        }
        // Defaults: grouped rows, the frequent header, the chooser on an avatar tap.
        assertEquals(listOf("Asha Verma (2)", "Rahul Mehta"), MoreNav.callNames(a))
        // With the default chooser setting on, tapping the first avatar opens a dialog with a call
        // option instead of dialling.
        avatarTap()
        val chooser = ShadowDialog.getLatestDialog()
        assertNotNull(chooser.findViewById<View>(R.id.option_call))
        chooser.dismiss()

        // Grouping and the chooser both start on, so one flip turns each off: the first contact's
        // two calls become two rows.
        flipSettings(a, R.id.row_group, R.id.row_chooser)
        assertEquals(listOf("Asha Verma", "Asha Verma", "Rahul Mehta"), MoreNav.callNames(a))
        avatarTap()
        val call = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The avatar tap now dials at once, and the space in the number is encoded as %20 in the
        // tel: URI.
        assertEquals(Intent.ACTION_CALL to "tel:98765%2043210", call.action to call.dataString)

        assertNotNull(list().findViewById<View>(R.id.tab_frequent))
        // Turning off the frequent setting removes the tab_frequent header from the Calls list.
        flipSettings(a, R.id.row_frequent)
        assertNull(list().findViewById<View>(R.id.tab_frequent))
    }

    @Test
    fun keypadToneAndVibrationFollowSettings() {
        val a = MoreNav.start()
        val nav = a.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        /** Presses 5 on the Keypad tab: whether a tone played, and whether the key vibrated. */
        fun press5(): Pair<Boolean, Boolean> {
            nav.selectedItemId = R.id.nav_keypad
            idle()
            // The played-tone list keeps every tone played so far in the test, so the count before
            // the press lets drop() keep only this press's tones.
            val tones = ShadowToneGenerator.getPlayedTones().size
            val key = a.findViewById<View>(R.id.dialpad_container).findViewWithTag<View>("5")
            key.performClick()
            idle()
            val played = ShadowToneGenerator.getPlayedTones().drop(tones).map { it.type() }
            // Switches back to the Calls tab, so the next flipSettings can start from there.
            nav.selectedItemId = R.id.nav_calls
            StubPhone.callsTabRows(a)
            // A tone counts only if the press played exactly one DTMF 5 tone.
            return (played == listOf(ToneGenerator.TONE_DTMF_5)) to
                (shadowOf(key).lastHapticFeedbackPerformed() == HapticFeedbackConstants.VIRTUAL_KEY)
        }
        assertEquals(true to true, press5())
        // Tone off, vibration still on.
        flipSettings(a, R.id.row_tone)
        assertEquals(false to true, press5())
        // Flipping tone again turns it back on, and vibrate goes off, giving true to false.
        flipSettings(a, R.id.row_tone, R.id.row_vibrate)
        assertEquals(true to false, press5())
    }
}
