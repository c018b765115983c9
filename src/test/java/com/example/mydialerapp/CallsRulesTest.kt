/*
 * Checks the rules under the Calls tab directly and through the running app. Calls are built in
 * memory and passed to CallLogRepository, or added to the provider before start. items reduces
 * each HomeItem to a string, so a whole list compares in one assertion. Times count back from now
 * and from local midnight, so the day sections are certain.
 */
package com.example.mydialerapp

import android.provider.CallLog.Calls
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.adapter.HomeItem
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.model.ContactEntry
import com.example.mydialerapp.stubs.StubPhone
import com.example.mydialerapp.stubs.StubPhone.idle
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.CallLogRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Calendar

/** The rules under the Calls tab: day sections and folding, frequent ranking, search matching. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CallsRulesTest {

    private val ctx get() = RuntimeEnvironment.getApplication()
    private val now = System.currentTimeMillis()
    /**
     * Local midnight today. One hour before it falls under Yesterday, and three days before it
     * falls under Older.
     */
    private val today0 = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    private lateinit var act: MainActivity

    /**
     * Each case starts with empty providers, so no rows carry over from an earlier case.
     */
    @Before fun clean() { StubPhone.install(sample = null) }

    private fun call(id: Long, number: String, date: Long, type: Int = Calls.INCOMING_TYPE) =
        CallEntry("", number, type, date, id = id)

    /**
     * Sections become "[title]", call rows their ids joined by commas (a folded row shows all its
     * ids), and empty rows "(message)".
     */
    private fun items(calls: List<CallEntry>, group: Boolean = true, permission: Boolean = true) =
        CallLogRepository.buildCallItems(ctx, calls, permission, "none", group).map {
            when (it) {
                is HomeItem.Section -> "[${it.title}]"
                is HomeItem.Call -> it.ids.joinToString(",")
                is HomeItem.Empty -> "(${it.message})"
                is HomeItem.Person -> it.name
            }
        }

    @Test fun daySectionsAndFolding() {
        val y = today0 - 3_600_000
        val calls = listOf(
            call(1, "+91 98765 43210", now - 1000), call(2, "98765-43210", now - 2000, Calls.MISSED_TYPE),
            call(3, "1800 425 1234", now - 3000), call(4, "98765 43210", now - 4000),
            call(5, "98765 43210", y), call(6, "", y - 1), call(7, "", y - 2),
            call(8, "+91 70450 98123", today0 - 3 * 86_400_000L)
        )
        // Calls 1 and 2 are adjacent spellings of one number, so they fold into "1,2". Call 3
        // breaks the run, so call 4, the same number, stands alone. Call 5 starts a new day, and
        // the two private calls 6 and 7 are not folded together.
        assertEquals(listOf("[Today]", "1,2", "3", "4", "[Yesterday]", "5", "6", "7", "[Older]", "8"), items(calls))
        // With grouping off, each call is its own row but the day sections stay.
        assertEquals(listOf("[Today]", "1", "2", "3", "4", "[Yesterday]", "5", "6", "7", "[Older]", "8"),
            items(calls, group = false))
        assertEquals(listOf("(none)"), items(emptyList()))
        // An empty list shows the message passed in. Without permission, the permission row
        // replaces even a non-empty list.
        assertEquals(listOf("(${ctx.getString(R.string.permission_needed)})"), items(calls, permission = false))
        // The folded row counts its calls.
        val folded = CallLogRepository.buildCallItems(ctx, calls, true, "", true)[1] as HomeItem.Call
        assertEquals(2, folded.count)
    }

    @Test fun currentContactNamesAndMissedKinds() {
        val contacts = listOf(ContactEntry("Asha A", "98765 43210", null), ContactEntry("Asha B", "+91 98765 43210", null))
        val calls = listOf(call(1, "+919876543210", now).copy(name = "Old"), call(2, "555 0101", now).copy(name = "Cached"))
        // "+919876543210" takes the first matching contact, "Asha A", though both contacts share
        // the number. A call with no matching contact keeps its cached name.
        assertEquals(listOf("Asha A", "Cached"), CallLogRepository.withCurrentContactNames(calls, contacts).map { it.name })
        // Missed and rejected calls count as missed; incoming and outgoing calls do not.
        assertEquals(listOf(true, true, false, false),
            listOf(Calls.MISSED_TYPE, Calls.REJECTED_TYPE, Calls.INCOMING_TYPE, Calls.OUTGOING_TYPE)
                .map { CallLogRepository.isMissed(call(1, "1", now, it)) })
    }

    // ── through the tab ──
    private fun start() { act = StubPhone.startApp().get() }
    private fun list() = act.findViewById<RecyclerView>(R.id.recycler_view)
    /**
     * The date sits minutes plus 20 s back, so four minutes back reads "4 min ago". Subtracting
     * the repeat index gives repeated calls distinct, ever older times.
     */
    private fun add(number: String, minutesAgo: Long, times: Int = 1, type: Int = Calls.OUTGOING_TYPE, name: String = "") =
        repeat(times) { StubPhone.addCall(number, type, now - minutesAgo * 60_000 - 20_000 - it, 5, name) }

    @Test fun frequentRankedByCountThenRecencyWithExclusions() {
        add("+91 99001 22334", 50); add("9900122334", 51); add("099001 22334", 52)   // one number, 3 calls
        add("1800 425 1234", 40, 2)                                                // older of two with 2
        add("+91 70450 98123", 30, 2)                                              // newer of two with 2
        add("+91 73030 11122", 1, 5); AppPreferences.excludeFromFrequent(ctx, "07303011122")
        add("", 2, 6)                                                              // private number
        for (i in 0 until 10) add("98111 220${10 + i}", 100L + i)
        start()
        val strip = list().children.first { it.findViewById<View>(R.id.tab_frequent) != null }
            .findViewById<RecyclerView>(R.id.recycler_people)
        // Thirteen numbers qualify (three ranked ones and ten singles), so a count of 12 shows the
        // strip stops at twelve. The excluded number, matched under another spelling, and the
        // private number are left out.
        assertEquals(12, strip.adapter!!.itemCount)
        // Three calls rank first. The two numbers with two calls each are ordered by their latest
        // call, 30 minutes back before 40.
        assertEquals(listOf("+91 99001 22334", "+91 70450 98123", "1800 425 1234"),
            strip.children.take(3).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }.toList())
    }

    @Test fun searchMatchesNamesAndDigitsListingEachNumberOnce() {
        StubPhone.addContact("Asha Verma", "98765 43210")
        // Both contacts share one number, so only one row is shown for it.
        StubPhone.addContact("Anand Rao", "+91 98765 43210")   // same number as Asha
        add("+91 98765 43210", 1)
        add("+91 70765 43201", 2, type = Calls.MISSED_TYPE); add("07076543201", 3, type = Calls.MISSED_TYPE)
        add("+91 90040 55678", 4, type = Calls.INCOMING_TYPE, name = "Kiran")
        start()
        val box = act.findViewById<EditText>(R.id.et_search)
        box.requestFocus(); idle()
        fun search(q: String): List<String> {
            box.setText(q); idle()
            // Each row reads as its empty text, its section title, or its visible name and
            // subtitle joined with " / ".
            return list().children.map { v ->
                v.findViewById<TextView>(R.id.tv_empty)?.text?.toString()
                    ?: v.findViewById<TextView>(R.id.tv_section)?.text?.toString()
                    ?: listOf(R.id.tv_name, R.id.tv_subtitle).map { v.findViewById<TextView>(it) }
                        .filter { it.visibility == View.VISIBLE }.joinToString(" / ") { it.text }
            }.toList()
        }
        val anand = "Anand Rao / +91 98765 43210"
        // "a" matches Anand but not Asha, whose number is already listed. It also matches Kiran,
        // the cached name on a call, whose row shows its kind and age.
        assertEquals(listOf("Results", anand, "Kiran / +91 90040 55678 · Incoming · 4 min ago"), search("a"))
        // Name matching ignores case, and the row shows Asha's own spelling of the number.
        assertEquals(listOf("Results", "Asha Verma / 98765 43210"), search("SHA"))
        // The digits 765432 are found inside 98765 43210 and 70765 43201. The two spellings of the
        // missed number give one row, aged by its newer call.
        assertEquals(listOf("Results", anand, "+91 70765 43201 / Missed call · 2 min ago"), search("765-432"))
        assertEquals(listOf("No results"), search("zz"))
    }
}
