/*
 * Exercises the Keypad tab through its views: typing, tones and haptics, pasting, the suggestion
 * list and its expandable rows, the call and chat buttons, the overflow menu, and the collapsible
 * keypad across back presses, stop and restart, and recreation. The Keypad object holds steps also
 * used by KeypadRulesTest. open starts the app and switches tabs, type clicks keys found by tag,
 * and rows and rowsStart reduce the suggestion list to one string per row, so tests can wait on
 * its whole content. Started intents are taken one at a time from the application's queue, so a
 * null from started proves a tap launched nothing.
 */
package com.example.mydialerapp

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.ToneGenerator
import android.os.SystemClock
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.stubs.StubPhone.waitFor
import com.example.mydialerapp.ui.CallsFragment
import com.example.mydialerapp.ui.ContactDetailFragment
import com.example.mydialerapp.util.AppSettings
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

/** Test-side steps on the Keypad tab, shared with KeypadRulesTest. */
internal object Keypad {
    /** Starts the app as a user who allows everything, then taps the Keypad tab. */
    fun open(): ActivityController<MainActivity> {
        val c = StubPhone.startApp()
        // Drops the permission intent queued at start, so a test's first started() sees only what
        // that test triggered.
        shadowOf(c.get().application).clearNextStartedActivities() // the permission request
        // Setting the selected item goes through the navigation listener just like a tap.
        c.get().findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_keypad
        idle()
        return c
    }

    fun key(a: MainActivity, tag: String): View = a.findViewById<View>(R.id.keys_container).findViewWithTag(tag)
    /**
     * Clicks each character's key in order and idles once after the whole string.
     */
    fun type(a: MainActivity, s: String) { s.forEach { key(a, it.toString()).performClick() }; idle() }
    /**
     * tv_number is searched inside dialpad_container because suggestion rows use the same id.
     */
    fun numberView(a: MainActivity): TextView =
        a.findViewById<View>(R.id.dialpad_container).findViewById(R.id.tv_number)
    fun number(a: MainActivity) = numberView(a).text.toString()
    fun list(a: MainActivity): RecyclerView = a.findViewById(R.id.recycler_suggestions)

    /** One string a row: a section title, "name | subtitle" of a match, or the create-contact label. */
    fun rows(a: MainActivity): List<String> = list(a).children.map { row ->
        fun t(id: Int) = row.findViewById<TextView?>(id)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()
        // A section title wins, then the create-contact label; otherwise the visible name and
        // number are joined with " | ". Hidden views are ignored.
        t(R.id.tv_section) ?: t(R.id.tv_label)
            ?: listOfNotNull(t(R.id.tv_name), t(R.id.tv_number)).joinToString(" | ")
    }.toList()

    /** Waits until the rows equal [want] (each row compared by its start). */
    fun rowsStart(a: MainActivity, vararg want: String) = waitFor("rows ${want.toList()}, have ${rows(a)}") {
        // Requires the same row count and a matching start for each row, so trailing call times
        // need no exact text; on timeout the message shows the actual rows.
        val r = rows(a); r.size == want.size && r.zip(want).all { (x, w) -> x.startsWith(w) }
    }

    fun clip(a: MainActivity, text: String?) {
        val cm = a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text clears the clipboard instead of setting it.
        if (text == null) cm.clearPrimaryClip() else cm.setPrimaryClip(ClipData.newPlainText("t", text))
    }
    /**
     * Fails with a null-pointer error if the clipboard is empty.
     */
    fun clip(a: MainActivity): String =
        (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    fun started(a: MainActivity): Intent? = shadowOf(a.application).nextStartedActivity
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class KeypadTabTest {
    private fun visible(a: MainActivity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    private fun swipe(v: View, dy: Float) {
        // Sends down, two moves and up over 150 ms at x = 10 from y = 400; a positive dy drags
        // downward.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 400f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, 400f + dy / 2, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10f, 400f + dy, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10f, 400f + dy, 0))
        idle()
    }

    @Test
    fun typingANumber() {
        StubPhone.installSmallSample()
        val a = Keypad.open().get()
        Keypad.type(a, "98")
        assertEquals("98", Keypad.number(a))
        // One DTMF tone per key, in typed order.
        assertEquals(
            listOf(ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_8),
            ShadowToneGenerator.getPlayedTones().map { it.type() }
        )
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(Keypad.key(a, "8")).lastHapticFeedbackPerformed())
        // With both settings off a key still types, silently and without vibration.
        AppSettings.setKeypadTone(a, false); AppSettings.setKeypadVibrate(a, false)
        Keypad.type(a, "7")
        // Still two tones after typing 7 with the tone setting off, so the new key played none.
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size)
        assertTrue(shadowOf(Keypad.key(a, "7")).lastHapticFeedbackPerformed() != HapticFeedbackConstants.VIRTUAL_KEY)

        // A long press on 0 appends "+".
        Keypad.key(a, "0").performLongClick()
        assertEquals("987+", Keypad.number(a))
        val back = a.findViewById<View>(R.id.iv_backspace)
        back.performClick()
        assertEquals("987", Keypad.number(a))
        Keypad.type(a, "1".repeat(50))
        // Of 50 ones only 37 are kept, so the field stops at 40 characters.
        assertEquals("987" + "1".repeat(37), Keypad.number(a))
        back.performLongClick()
        assertEquals("", Keypad.number(a))
        // Emptying the field hides backspace as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, back.visibility)

        Keypad.clip(a, "Call me: +91 98765-43210")
        Keypad.numberView(a).performLongClick()
        // Pasting keeps only the + and the digits, dropping the words, spaces and dash.
        assertEquals("+919876543210", Keypad.number(a))
        Keypad.clip(a, "no digits here")
        Keypad.numberView(a).performLongClick()
        // Clipped text without digits only toasts and leaves the field unchanged.
        assertEquals("Nothing to paste", ShadowToast.getTextOfLatestToast())
        assertEquals("+919876543210", Keypad.number(a))
    }

    @Test
    fun matchesShowRecentsThenT9AndNumberMatchesWithTheirActions() {
        StubPhone.installSmallSample()
        val a = Keypad.open().get()
        // With an empty field the list shows recents, each subtitle being the call type followed
        // by a separator.
        Keypad.rowsStart(
            a, "Recent", "Asha Verma | Incoming · ", "Rahul Mehta | Outgoing · ", "+91 70450 98123 | Missed · "
        )
        Keypad.type(a, "837") // V-e-r of "Verma", the second word
        Keypad.rowsStart(a, "All contacts", "Asha Verma | Mobile 98765 43210", "Create new contact")
        a.findViewById<View>(R.id.iv_backspace).performLongClick()
        Keypad.type(a, "7045")
        // "7045" matches the unsaved recent number, which keeps its call-type subtitle rather than
        // a Mobile one.
        Keypad.rowsStart(a, "All contacts", "+91 70450 98123 | Missed · ", "Create new contact")

        // The row is looked up again on each use because rebinding can replace its view.
        fun row() = Keypad.list(a).findViewHolderForAdapterPosition(1)!!.itemView
        row().findViewById<View>(R.id.row_main).performClick()
        idle()
        assertEquals(View.VISIBLE, row().findViewById<View>(R.id.expand_panel).visibility)
        // Expanding a row hides the keys to make room for its actions.
        assertEquals(View.GONE, a.findViewById<View>(R.id.keys_container).visibility)

        fun tap(id: Int): Intent? {
            row().findViewById<View>(id).performClick(); idle()
            return Keypad.started(a)
        }
        tap(R.id.action_video)!!.let {
            assertEquals(Intent.ACTION_CALL, it.action)
            // The video call keeps the number as displayed with its spaces; the message URI strips
            // them, and the chat link also drops the +.
            assertEquals("+91 70450 98123", it.data!!.schemeSpecificPart)
            assertEquals(VideoProfile.STATE_BIDIRECTIONAL, it.getIntExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, -1))
        }
        assertEquals("smsto:+917045098123", tap(R.id.action_message)!!.data.toString())
        assertEquals("https://api.whatsapp.com/send?phone=917045098123", tap(R.id.action_whatsapp)!!.data.toString())
        // Copy starts nothing; it only sets the clipboard.
        assertNull(tap(R.id.action_copy))
        assertEquals("+91 70450 98123", Keypad.clip(a))
        tap(R.id.iv_call_icon)!!.let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertTrue(!it.hasExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE))
        }
        // Position 2 is the create-contact row; its insert carries the typed "7045", not the
        // matched number.
        Keypad.list(a).findViewHolderForAdapterPosition(2)!!.itemView.performClick(); idle()
        Keypad.started(a)!!.let {
            assertEquals(ContactsContract.Intents.Insert.ACTION, it.action)
            assertEquals("7045", it.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        }
        // The avatar opens the contact detail screen; the intent tap returns is not needed here.
        tap(R.id.avatar_box)
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.fragment_container) is ContactDetailFragment)
    }

    @Test
    fun callButtonAndWhatsApp() {
        StubPhone.installSmallSample()
        val a = Keypad.open().get()
        Keypad.rowsStart(a, "Recent", "Asha", "Rahul", "+91")
        a.findViewById<View>(R.id.btn_whatsapp).performClick()
        // With an empty field the chat button only toasts.
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast())
        assertNull(Keypad.started(a))
        // Empty field: the call button fills in the last outgoing number, and calls nothing yet.
        a.findViewById<View>(R.id.btn_call).performClick()
        assertEquals("9820011223", Keypad.number(a))
        assertNull(Keypad.started(a))
        // With the field now filled, a second press dials it.
        a.findViewById<View>(R.id.btn_call).performClick()
        Keypad.started(a)!!.let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertEquals("tel:9820011223", it.data.toString())
        }
        a.findViewById<View>(R.id.btn_whatsapp).performClick()
        Keypad.started(a)!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The chat link prefixes 91 to the filled local number.
            assertEquals("https://api.whatsapp.com/send?phone=919820011223", it.data.toString())
        }
    }

    @Test
    fun moreMenuPastesAndActsOnTheTypedNumber() {
        StubPhone.installSmallSample()
        val a = Keypad.open().get()
        fun menu(): android.widget.PopupMenu {
            a.findViewById<View>(R.id.iv_dial_more).performClick()
            return ShadowPopupMenu.getLatestPopupMenu()
        }
        fun titles(p: android.widget.PopupMenu) = (0 until p.menu.size()).map { p.menu.getItem(it).title.toString() }
        fun pick(p: android.widget.PopupMenu, title: String): Intent? {
            val item = (0 until p.menu.size()).map { p.menu.getItem(it) }.first { it.title == title }
            shadowOf(p).onMenuItemClickListener.onMenuItemClick(item)
            idle()
            return Keypad.started(a)
        }
        val empty = menu()
        // With an empty field the menu offers only Paste.
        assertEquals(listOf("Paste"), titles(empty))
        Keypad.clip(a, "98765 43210")
        // Paste strips the space from the clipped number.
        pick(empty, "Paste")
        assertEquals("9876543210", Keypad.number(a))

        // Once a number is typed, a fresh menu lists every action; the listener is fired directly,
        // so this one popup serves all the picks below.
        val p = menu()
        assertEquals(
            listOf("Paste", "Add to contacts", "Send message", "Video call", "Copy number", "Share contact"), titles(p)
        )
        pick(p, "Add to contacts")!!.let {
            assertEquals(ContactsContract.Intents.Insert.ACTION, it.action)
            assertEquals("9876543210", it.getStringExtra(ContactsContract.Intents.Insert.PHONE))
        }
        assertEquals("smsto:9876543210", pick(p, "Send message")!!.data.toString())
        pick(p, "Video call")!!.let {
            assertEquals("tel:9876543210", it.data.toString())
            assertEquals(VideoProfile.STATE_BIDIRECTIONAL, it.getIntExtra(TelecomManager.EXTRA_START_CALL_WITH_VIDEO_STATE, -1))
        }
        // The clipboard is set to something else first so the copy is proven.
        Keypad.clip(a, "x")
        pick(p, "Copy number")
        assertEquals("9876543210", Keypad.clip(a))
        pick(p, "Share contact")!!.let {
            assertEquals(Intent.ACTION_CHOOSER, it.action)
            @Suppress("DEPRECATION")
            val send = it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("9876543210", send.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun keypadCollapsesAndOpensAndSurvivesRotation() {
        StubPhone.installSmallSample()
        val c = Keypad.open()
        var a = c.get()
        val keys = R.id.keys_container
        Keypad.type(a, "98")
        val handle = a.findViewById<View>(R.id.sheet_handle)
        // Dragging down on the handle collapses the keys and dragging up opens them; the number
        // field below responds the same way.
        swipe(handle, 300f); assertTrue(!visible(a, keys))
        swipe(handle, -300f); assertTrue(visible(a, keys))
        swipe(Keypad.numberView(a), 300f); assertTrue(!visible(a, keys))
        swipe(Keypad.numberView(a), -300f); assertTrue(visible(a, keys))
        handle.performClick(); assertTrue(!visible(a, keys))
        handle.performClick(); assertTrue(visible(a, keys))
        // An upward drag on the suggestion list collapses the keys, and the handle click after it
        // opens them again.
        swipe(Keypad.list(a), -300f); assertTrue(!visible(a, keys))
        handle.performClick()
        val nav = a.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Reselecting the Keypad tab toggles the keys: the first reselect collapses them, the
        // second opens them.
        nav.selectedItemId = R.id.nav_keypad; idle(); assertTrue(!visible(a, keys))
        nav.selectedItemId = R.id.nav_keypad; idle(); assertTrue(visible(a, keys))
        // Back collapses the keys instead of leaving the tab.
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(!visible(a, keys))
        assertEquals(R.id.nav_keypad, nav.selectedItemId)
        // Clearing the field opens the keypad again.
        a.findViewById<View>(R.id.iv_backspace).performLongClick(); idle()
        assertTrue(visible(a, keys))

        Keypad.type(a, "12")
        handle.performClick(); idle()
        // Recreation keeps both the typed number and the collapsed state.
        c.recreate(); idle()
        a = c.get()
        assertEquals("12", Keypad.number(a))
        assertTrue(!visible(a, keys))
    }

    @Test
    fun backCollapsesTheKeypadAfterTheAppIsLeftAndReopened() {
        StubPhone.installSmallSample()
        val c = Keypad.open()
        Keypad.type(c.get(), "9811")
        // A full pause, stop, restart and resume cycle must not break the back handling checked
        // next.
        c.pause().stop().restart().start().resume(); idle()
        val a = c.get()
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertEquals("9811", Keypad.number(a))
        assertTrue(!visible(a, R.id.keys_container))
        assertEquals(R.id.nav_keypad, a.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun backReturnsToCallsAfterARotationOnTheKeypad() {
        StubPhone.installSmallSample()
        val c = Keypad.open()
        // After recreation with nothing typed, back goes to the Calls tab instead of finishing the
        // activity.
        c.recreate(); idle()
        val a = c.get()
        a.onBackPressedDispatcher.onBackPressed(); idle()
        assertTrue(!a.isFinishing)
        assertEquals(R.id.nav_calls, a.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertTrue(a.supportFragmentManager.findFragmentById(R.id.fragment_container) is CallsFragment)
    }
}
