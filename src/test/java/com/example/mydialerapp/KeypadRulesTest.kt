/*
 * Checks the Keypad tab's matching rules in two ways. First, the DialpadFragment's private helpers
 * are called through reflection on an instance that is never attached. Then the real tab is typed
 * into over a stub phone holding only the contacts and calls each test adds. The reflective calls
 * pin exact results, such as inclusive IntRanges of character indices or normalised digit strings.
 * The typed half checks the rows and highlights those rules produce.
 */
package com.example.mydialerapp

import android.provider.CallLog
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.ui.DialpadFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The matching rules of the Keypad tab: T9 word starts, 91/0 prefixes, ranking, highlight ranges. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class KeypadRulesTest {
    /**
     * Only the receiver for the reflective calls; it is never added to an activity.
     */
    private val fragment = DialpadFragment()

    /** Calls the fragment's private rule [name] (its own signature, not the `$default` bridge). */
    private fun rule(name: String, vararg args: Any): Any? =
        DialpadFragment::class.java.declaredMethods.first { it.name == name && it.parameterCount == args.size }
            .apply { isAccessible = true }.invoke(fragment, *args)

    private fun t9(name: String, q: String) = rule("t9NameMatch", name, q)

    @Test
    fun t9MatchesAQueryAtTheStartOfOneWord() {
        // Ranges are inclusive indices into the name: "2662" spells A-n-n-a at 0..3, "235" spells
        // B-e-l at 5..7.
        assertEquals(0..3, t9("Anna Bell", "2662"))
        assertEquals(5..7, t9("Anna Bell", "235"))
        assertEquals(null, t9("Anna Bell", "355"))        // "ell" starts mid-word
        assertEquals(null, t9("Anna Bell", "26622355"))   // a query does not run across words
        assertEquals(5..8, t9("mary-Jane", "5263"))       // any separator starts a word; case ignored
        assertEquals(5..6, t9("Flat 42", "42"))           // digits in a name match themselves
        assertEquals(null, t9("Zoë", "963"))              // letters outside a-z never match
    }

    @Test
    fun numbersMatchWithOrWithout91Or0() {
        // A leading 91 or 0 is dropped from full numbers, but the short "9198765" keeps its 91.
        assertEquals("9876543210", rule("local", "919876543210"))
        assertEquals("9876543210", rule("local", "09876543210"))
        assertEquals("9198765", rule("local", "9198765"))
        // key drops the +, spaces and dash, then the 91, leaving the ten local digits; "100"
        // passes unchanged.
        assertEquals("9876543210", rule("key", "+91 98765-43210"))
        assertEquals("100", rule("key", "100"))

        // sample = null starts the stub with no sample contacts or calls.
        StubPhone.install(sample = null)
        StubPhone.addContact("Asha Verma", "98765 43210")
        StubPhone.addContact("Rahul Mehta", "+91 98200 11223")
        val a = Keypad.open().get()
        val clear = a.findViewById<View>(R.id.iv_backspace)
        // Clears the field with a long press on backspace, types, and waits for exactly the given
        // rows; passing none expects an empty list.
        fun typed(q: String, vararg want: String) {
            clear.performLongClick(); Keypad.type(a, q); Keypad.rowsStart(a, *want)
        }
        // A full number typed with 91 or 0 finds the contact saved without it: no create-contact row.
        typed("919876543210", "All contacts", "Asha Verma | Mobile 98765 43210")
        typed("09876543210", "All contacts", "Asha Verma | Mobile 98765 43210")
        // A contact saved with 91 is found by its local digits, and by 91 and a prefix.
        typed("9820011223", "All contacts", "Rahul Mehta | Mobile +91 98200 11223")
        // A partial number with 91 still finds the contact, but a create-contact row follows since
        // no full number was typed.
        typed("91982", "All contacts", "Rahul Mehta", "Create new contact")
        // Inside the number only from 3 digits on.
        typed("543", "All contacts", "Asha Verma", "Create new contact")
        // Two digits never match inside a number, so the list is empty.
        typed("54")
    }

    @Test
    fun rankingAndHighlightRanges() {
        // "Mobile +91 " is 11 characters, so the 9 of 98765 sits at 11 and the 9 inside 91 is
        // skipped.
        assertEquals(11..11, rule("digitRange", "Mobile +91 98765 43210", "9", 6)) // after the 91, not in it
        // 5 is at 15, the dash at 16, and 4 and 3 at 17 and 18, so the range spans the dash.
        assertEquals(15..18, rule("digitRange", "Mobile +91 98765-43210", "543", 6)) // across the dash
        assertEquals(null, rule("digitRange", "Mobile 98765 43210", "111", 6))

        StubPhone.install(sample = null)
        StubPhone.addContact("Zed", "33812 34567")
        StubPhone.addContact("bob", "33899 00011")
        StubPhone.addContact("Dev Kumar", "70000 00001")
        StubPhone.addContact("Amit", "71338 00000")
        val now = System.currentTimeMillis()
        // Calls are timed relative to now, the missed one 60 s ago and the incoming one 30 s ago.
        StubPhone.addCall("+91 90338 11111", CallLog.Calls.MISSED_TYPE, now - 60_000)
        StubPhone.addCall("+91 33812 34567", CallLog.Calls.INCOMING_TYPE, now - 30_000)
        val a = Keypad.open().get()
        // Recents are newest first, and a number saved as a contact shows under its contact name.
        Keypad.rowsStart(a, "Recent", "Zed", "+91 90338 11111")
        // With no outgoing call, the call button fills in the newest number.
        a.findViewById<View>(R.id.btn_call).performClick()
        // The newest number is filled in with its spaces removed and its + kept.
        assertEquals("+913381234567", Keypad.number(a))
        a.findViewById<View>(R.id.iv_backspace).performLongClick()

        Keypad.type(a, "338")
        a.findViewById<View>(R.id.sheet_handle).performClick() // room for every row
        idle()
        // Number prefix, then name, then inside the number, then recents that are no contact;
        // ties by name ignoring case; Zed's own call is not listed again.
        Keypad.rowsStart(
            a, "All contacts", "bob | Mobile 33899 00011", "Zed | Mobile 33812 34567",
            "Dev Kumar | Mobile 70000 00001", "Amit | Mobile 71338 00000", "+91 90338 11111 | Missed",
            "Create new contact"
        )
        // Returns the row's single ForegroundColorSpan as start until end, an inclusive range
        // matching the rule outputs; null if there are no spans or several.
        fun span(pos: Int, id: Int): IntRange? {
            val text = Keypad.list(a).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(id).text
            val s = (text as? Spanned)?.getSpans(0, text.length, ForegroundColorSpan::class.java)?.singleOrNull()
            return s?.let { (text as Spanned).getSpanStart(it) until text.getSpanEnd(it) }
        }
        // In "Mobile 33899 00011", "338" sits at 7..9, and the name gets no highlight.
        assertEquals(7..9, span(1, R.id.tv_number))
        assertEquals(null, span(1, R.id.tv_name))
        // By T9, "338" spells D-e-v, the first three letters of the name.
        assertEquals(0..2, span(3, R.id.tv_name))
        assertEquals(null, span(3, R.id.tv_number))
        // "338" lies inside "71338" at 9..11, the within-number case.
        assertEquals(9..11, span(4, R.id.tv_number))
        // In "+91 90338 11111" the digits 338 are at 6..8, and for a recent without a contact the
        // number is the name.
        assertEquals(6..8, span(5, R.id.tv_name))
    }
}
