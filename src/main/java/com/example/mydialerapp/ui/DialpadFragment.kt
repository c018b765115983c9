/*
 * Runs the dial pad screen. Key presses, paste and backspace all edit one typed buffer, and each
 * edit goes through onTypedChanged, which refreshes the number text, the backspace icon, the Back
 * callback and the match list. Contacts and call-log rows are read off the main thread in
 * loadData, cached in the companion object across fragment instances, and handed to applyData,
 * which rebuilds the key map and rerenders. renderMatches ranks contacts by number prefix, T9 name
 * match or number substring, adds unsaved recent numbers, and may offer a create-contact row.
 * Swipes, flings, handle taps, list drags and Back collapse or expand the keys through
 * setKeypadVisible.
 */
package com.example.mydialerapp.ui

import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.provider.CallLog
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.DialItem
import com.example.mydialerapp.adapter.DialMatchAdapter
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.CallTimeFormatter
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ClipboardUtils
import com.example.mydialerapp.util.ContactLookupUtils
import com.example.mydialerapp.util.ContactShareUtils
import com.example.mydialerapp.util.NavigationUtils
import com.example.mydialerapp.util.WhatsAppUtils
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * "Keypad" tab: type/paste a number, T9 name and digit matching against contacts
 * and recent calls, create-contact row, long-press-0 "+", tones/haptics,
 * video call, copy, SMS + WhatsApp actions.
 */
class DialpadFragment : Fragment(R.layout.fragment_dialpad) {

    /**
     * One phone row of a contact. key is the number's last 10 digits (all of them if fewer),
     * localDigits is the digits after local() strips a leading 91 or 0, and allDigits keeps every
     * digit, so matching can try each form.
     */
    private data class Person(
        val name: String, val number: String, val photoUri: String?,
        val typeLabel: String, val key: String, val localDigits: String, val allDigits: String
    )
    /**
     * One call-log row; type holds a CallLog.Calls type constant, and date is passed unchanged to
     * CallTimeFormatter for the label.
     */
    private data class Recent(val number: String, val date: Long, val type: Int)

    /**
     * Holds everything the user has entered. It is a field and not view state, so it outlives view
     * recreation while the fragment instance lives; append and paste cap it at 40 chars.
     */
    private val typed = StringBuilder()
    private lateinit var numberView: TextView
    private lateinit var backspace: ImageView
    private var people: List<Person> = emptyList()
    private var recents: List<Recent> = emptyList()
    /**
     * Built by applyData from people keyed by key(). On duplicate keys associateBy keeps the last
     * person. It hides recents already saved as contacts and names the rows in the recent list.
     */
    private var contactsByKey: Map<String, Person> = emptyMap()
    /**
     * The lambda handed to the adapter collapses the keypad whenever the adapter invokes it.
     */
    private val adapter = DialMatchAdapter { setKeypadVisible(false) }
    /**
     * Created in onStart and released in onStop, so it is null while stopped or when construction
     * failed; playTone copes with both.
     */
    private var toneGenerator: ToneGenerator? = null
    private lateinit var dialRoot: ViewGroup
    private lateinit var sheet: View
    private lateinit var keysContainer: View
    /**
     * Whether the key grid is shown; setKeypadVisible compares against it and returns early when
     * nothing would change.
     */
    private var keypadVisible = true

    /**
     * Starts disabled; it is enabled only while the keys are expanded and text is present, so Back
     * then collapses the keys instead of leaving the screen.
     */
    private val hideOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = setKeypadVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        numberView = view.findViewById(R.id.tv_number)
        backspace = view.findViewById(R.id.iv_backspace)

        val rv = view.findViewById<RecyclerView>(R.id.recycler_suggestions)
        rv.layoutManager = LinearLayoutManager(requireContext())
        rv.setHasFixedSize(true)
        rv.adapter = adapter

        // Always start expanded on this tab; only restore text when nothing is typed yet.
        keypadVisible = true
        // Appending only into an empty buffer keeps the saved string from being added twice when
        // the same fragment instance rebuilds its view with typed still filled.
        if (typed.isEmpty()) savedInstanceState?.getString(KEY_TYPED)?.let { typed.append(it) }
        // Must run before onTypedChanged or any setKeypadVisible call, because it assigns
        // dialRoot, sheet and keysContainer, which setKeypadVisible reads.
        setupCollapsibleKeypad(view, rv)

        val keyContainer = view.findViewById<View>(R.id.dialpad_container)
        // Each key view carries its character in its tag, so the char passed to playTone and
        // append comes from the tag and not the label.
        for (key in findKeys(keyContainer)) {
            val digit = key.tag.toString()
            key.setOnClickListener {
                if (AppSettings.keypadVibrate(requireContext())) {
                    it.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
                playTone(digit)
                append(digit)
            }
            // Only the 0 key has a long press. It inserts + with no tone, and returning true keeps
            // the plain click from also adding a 0.
            if (digit == "0") {
                key.setOnLongClickListener {
                    it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    append("+")
                    true
                }
            }
        }

        // Removes the last char; an empty buffer is left alone, so nothing is rerendered.
        backspace.setOnClickListener {
            if (typed.isNotEmpty()) {
                typed.deleteCharAt(typed.length - 1)
                onTypedChanged()
            }
        }
        // Clears the whole buffer; onTypedChanged then reopens a collapsed keypad because the
        // field is empty.
        backspace.setOnLongClickListener { typed.clear(); onTypedChanged(); true }
        numberView.setOnLongClickListener { pasteFromClipboard(); true }

        view.findViewById<View>(R.id.btn_call).setOnClickListener { onCallPressed() }
        view.findViewById<View>(R.id.btn_whatsapp).setOnClickListener {
            if (typed.isBlank()) toast("Please enter a number")
            else WhatsAppUtils.openWhatsAppChat(requireContext(), typed.toString())
        }
        view.findViewById<View>(R.id.iv_dial_more).setOnClickListener { showMoreMenu(it) }

        // Renders the restored or empty text and a first list. With no digits this shows recents,
        // which stay empty until the cache or loadData fills them.
        onTypedChanged()
        // A missing key defaults to true, so only an explicit saved false collapses the keys. It
        // is applied without animation while the view is first laid out.
        if (savedInstanceState != null && !savedInstanceState.getBoolean(KEY_KEYPAD, true)) {
            setKeypadVisible(false, animate = false)
        }
        loadData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TYPED, typed.toString())
        outState.putBoolean(KEY_KEYPAD, keypadVisible)
    }

    override fun onStart() {
        super.onStart()
        // Volume 80 on the DTMF stream. The constructor can throw when audio is unavailable, and
        // the resulting null just makes playTone silent.
        toneGenerator = try { ToneGenerator(AudioManager.STREAM_DTMF, 80) } catch (e: Exception) { null }
    }

    override fun onStop() {
        toneGenerator?.release()
        toneGenerator = null
        super.onStop()
    }

    // ---- Collapsible keypad: swipe down on the handle/number/sheet to collapse,
    // swipe up to expand.
    private fun setupCollapsibleKeypad(view: View, rv: RecyclerView) {
        dialRoot = view.findViewById(R.id.dial_root)
        sheet = view.findViewById(R.id.dialpad_container)
        keysContainer = view.findViewById(R.id.keys_container)

        // Starting to drag the result list collapses the keys; the keypadVisible check stops
        // repeated calls on later drags.
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Dragging the results collapses the keypad for more room.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && keypadVisible) {
                    setKeypadVisible(false)
                }
            }
        })

        // The 40dp threshold in pixels. At density 2.75 slop is 110px, so a drag must move more
        // than 110px vertically to collapse or expand.
        val density = resources.displayMetrics.density
        val slop = 40 * density
        val gesture = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Returning true for the down event is what lets the detector go on to report onScroll
            // and onFling for that gesture.
            override fun onDown(e: MotionEvent) = true
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Without a starting event no total distance can be measured, so the move is
                // ignored.
                e1 ?: return false
                // dy is measured from the gesture's first touch and not per event. After it passes
                // slop, later events repeat the check, and the keypadVisible conditions turn them
                // into no-ops.
                val dy = e2.rawY - e1.rawY
                if (dy > slop && keypadVisible) {
                    setKeypadVisible(false); return true
                }
                if (dy < -slop && !keypadVisible) {
                    setKeypadVisible(true); return true
                }
                return false
            }
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Only mostly vertical flings faster than 300 px/s count. A negative velocityY is
                // an upward fling and expands; a downward fling collapses.
                if (abs(velocityY) > abs(velocityX) && abs(velocityY) > 300) {
                    setKeypadVisible(velocityY < 0)
                    return true
                }
                return false
            }
        })
        view.findViewById<View>(R.id.sheet_handle).setOnClickListener {
            setKeypadVisible(!keypadVisible)
        }
        // Returning false lets the handle's click listener still get the tap after the detector
        // has seen the events.
        view.findViewById<View>(R.id.sheet_handle).setOnTouchListener { _, e -> gesture.onTouchEvent(e); false }
        // Collapsed state: the number field is the tap target to re-expand.
        numberView.setOnTouchListener { _, e -> gesture.onTouchEvent(e); false }
        numberView.setOnClickListener { if (!keypadVisible) setKeypadVisible(true) }
        // This listener returns the detector's result, and onDown returns true, so the sheet
        // consumes the touches that start on it.
        sheet.setOnTouchListener { _, e -> gesture.onTouchEvent(e) }

        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // added again on the next onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, hideOnBack)
    }

    /** Toggle expand/collapse of the keypad. */
    fun toggleKeypad() = setKeypadVisible(!keypadVisible)

    private fun setKeypadVisible(show: Boolean, animate: Boolean = true) {
        if (show == keypadVisible) return
        keypadVisible = show
        // The transition must begin before the visibility change so AutoTransition animates the
        // layout shift over 180 ms.
        if (animate) TransitionManager.beginDelayedTransition(dialRoot, AutoTransition().setDuration(180))
        keysContainer.visibility = if (show) View.VISIBLE else View.GONE
        // Back collapses an expanded keypad only when digits are being edited;
        // with an empty field Back exits as normal.
        hideOnBack.isEnabled = show && typed.isNotEmpty()
    }

    /**
     * Input is dropped once 40 chars are stored. A 40th key is added, and a 41st does nothing.
     */
    private fun append(s: String) {
        if (typed.length >= 40) return
        typed.append(s)
        onTypedChanged()
    }

    private fun onTypedChanged() {
        numberView.text = typed.toString()
        // INVISIBLE and not GONE keeps the icon's space, so the number text does not shift when
        // the first digit arrives.
        backspace.visibility = if (typed.isEmpty()) View.INVISIBLE else View.VISIBLE
        // Empty field forces the keypad open regardless of the handle.
        if (typed.isEmpty() && !keypadVisible) setKeypadVisible(true)
        // Recomputed here because the text changed; setKeypadVisible only updates this flag when
        // visibility itself changes.
        hideOnBack.isEnabled = keypadVisible && typed.isNotEmpty()
        renderMatches()
    }

    /**
     * Depth-first walk. A view whose tag is a single key char is collected and its children are
     * not searched; other groups are descended into.
     */
    private fun findKeys(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            val t = v.tag
            if (t is String && t.length == 1 && t[0] in "0123456789*#") out += v
            else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun playTone(digit: String) {
        if (!AppSettings.keypadTone(requireContext())) return
        val audible = try {
            // Reads the system dial-pad tone setting by its raw name. A missing value defaults to
            // 1 (audible), and a failed read also counts as audible.
            Settings.System.getInt(requireContext().contentResolver, "dtmf_tone", 1) == 1
        } catch (e: Exception) {
            true
        }
        if (!audible) return
        // Any other char, such as +, returns without a tone; * maps to TONE_DTMF_S and # to
        // TONE_DTMF_P.
        val code = when (digit) {
            "0" -> ToneGenerator.TONE_DTMF_0; "1" -> ToneGenerator.TONE_DTMF_1
            "2" -> ToneGenerator.TONE_DTMF_2; "3" -> ToneGenerator.TONE_DTMF_3
            "4" -> ToneGenerator.TONE_DTMF_4; "5" -> ToneGenerator.TONE_DTMF_5
            "6" -> ToneGenerator.TONE_DTMF_6; "7" -> ToneGenerator.TONE_DTMF_7
            "8" -> ToneGenerator.TONE_DTMF_8; "9" -> ToneGenerator.TONE_DTMF_9
            "*" -> ToneGenerator.TONE_DTMF_S; "#" -> ToneGenerator.TONE_DTMF_P
            else -> return
        }
        // Plays a 120 ms tone. A failure is swallowed, so the key press still goes on to append
        // its digit.
        try { toneGenerator?.startTone(code, 120) } catch (e: Exception) { /* audio unavailable */ }
    }

    /**
     * With a blank buffer, the first press recalls a number instead of calling. It takes the
     * newest outgoing call, else the newest call of any type, because recents are loaded newest
     * first; a second press then places the call.
     */
    private fun onCallPressed() {
        if (typed.isBlank()) {
            (recents.firstOrNull { it.type == CallLog.Calls.OUTGOING_TYPE } ?: recents.firstOrNull())
                ?.let {
                    // Only digits and + are kept, so '+44 20-7946' becomes '+44207946'.
                    typed.append(it.number.filter { c -> c.isDigit() || c == '+' })
                    onTypedChanged()
                } ?: toast("Please enter a number")
            return
        }
        CallUtils.placeCall(requireContext(), typed.toString())
    }

    private fun pasteFromClipboard() {
        val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the first clip item is read. coerceToText turns non-text items into text where it
        // can, and a missing clip becomes an empty string.
        val text = cm.primaryClip?.getItemAt(0)?.coerceToText(requireContext())?.toString().orEmpty()
        // Keeps digits and + * #, so 'Tel: +1 (555) 0100' becomes '+15550100'.
        val digits = text.filter { it.isDigit() || it in "+*#" }
        if (digits.isEmpty()) {
            toast("Nothing to paste"); return
        }
        // Paste replaces the buffer rather than appending, trimmed to the same 40-char limit as
        // append.
        typed.clear(); typed.append(digits.take(40)); onTypedChanged()
    }

    private fun showMoreMenu(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menu.add(0, 1, 0, R.string.paste)
        // Paste is always offered. The number actions are added only when the buffer is not blank,
        // and ids 1 to 6 tie each entry to a branch of the when below.
        if (!typed.isBlank()) {
            popup.menu.add(0, 2, 1, R.string.add_to_contacts)
            popup.menu.add(0, 3, 2, R.string.send_message)
            popup.menu.add(0, 4, 3, R.string.action_video_call)
            popup.menu.add(0, 5, 4, R.string.copy_number)
            popup.menu.add(0, 6, 5, R.string.share_contact)
        }
        popup.setOnMenuItemClickListener { item ->
            val n = typed.toString()
            when (item.itemId) {
                1 -> pasteFromClipboard()
                2 -> ContactLookupUtils.openEditOrAddContact(requireContext(), null, "", n)
                3 -> NavigationUtils.openMessages(requireContext(), n)
                4 -> CallUtils.placeVideoCall(requireContext(), n)
                5 -> ClipboardUtils.copyNumber(requireContext(), n)
                6 -> ContactShareUtils.share(requireContext(), "", n)
            }
            true
        }
        popup.show()
    }

    // ---- Matching ---------------------------------------------------------
    private fun renderMatches() {
        // Pairs a rank with its row so contact and recent rows can be sorted together.
        data class Scored(val score: Int, val item: DialItem.Match)

        // Only digits drive matching. +, * and # are ignored, so '+91' queries as '91', and a
        // buffer of symbols alone counts as empty.
        val q = typed.toString().filter { it.isDigit() }
        if (q.isEmpty()) {
            // Default dialer experience: show recent call logs until the user types.
            adapter.submit(recentItems())
            return
        }
        // Local form of the query, e.g. 919876543210 gives lq 9876543210.
        val lq = local(q)
        val contacts = mutableListOf<Scored>()
        val seenContact = HashSet<String>()

        for (p in people) {
            val nameIdx = t9NameMatch(p.name, q)
            // Prefix hits compare q against a contact's local and full digits. lq is tried only
            // with at least 6 digits, so 919876543210 matches a contact stored as 09876543210,
            // whose localDigits is 9876543210.
            val numberPrefix = p.localDigits.startsWith(q) || p.allDigits.startsWith(q) ||
                (lq.length >= 6 && p.localDigits.startsWith(lq))
            // Substring hits need at least 3 typed digits.
            val numberHit = numberPrefix || (q.length >= 3 && p.allDigits.contains(q))
            if (nameIdx == null && !numberHit) continue
            // The same key and name appear once, even when several rows match.
            if (!seenContact.add("${p.key}|${p.name}")) continue
            val subtitle = "${p.typeLabel} ${p.number}".trim()
            // Highlight the matched digits after the type label.
            val prefix = p.typeLabel.length
            val sub = when {
                !numberHit -> null
                else -> digitRange(subtitle, q, prefix) ?: digitRange(subtitle, lq, prefix)
            }
            // Lower scores rank first: number prefix 0, T9 name match 1, number substring 2.
            // Recent rows below get 3.
            val score = when {
                numberPrefix -> 0
                nameIdx != null -> 1
                else -> 2
            }
            contacts += Scored(
                score,
                DialItem.Match(p.key + "|" + p.name, p.name, p.number, p.photoUri, p.name, subtitle, nameIdx, sub)
            )
        }
        val seenRecent = HashSet<String>()
        for (r in recents) {
            // ifEmpty { continue } skips numbers that contain no digits.
            val k = key(r.number).ifEmpty { continue }
            // Recents whose key belongs to a saved contact are skipped, and seenRecent keeps only
            // the first, newest row per key.
            if (contactsByKey.containsKey(k) || !seenRecent.add(k)) continue
            val digits = r.number.filter { it.isDigit() }
            val matches = local(digits).startsWith(q) || digits.startsWith(q) ||
                (q.length >= 3 && digits.contains(q)) ||
                (lq.length >= 6 && local(digits).startsWith(lq))
            if (!matches) continue
            contacts += Scored(
                3,
                DialItem.Match(
                    k,
                    "",
                    r.number,
                    null,
                    r.number,
                    recentLabel(r),
                    digitRange(r.number, q, 0) ?: digitRange(r.number, lq, 0)
                )
            )
        }

        val items = mutableListOf<DialItem>()
        // Ties sort by lowercase title, and the list is capped at 60 rows before the section
        // header is added.
        val ranked = contacts.sortedWith(compareBy({ it.score }, { it.item.title.lowercase() }))
            .take(60).map { it.item }
        if (ranked.isNotEmpty()) {
            items += DialItem.Section(getString(R.string.all_contacts))
            items += ranked
        }
        // Offer create-contact unless a contact's local number equals the typed one.
        val exact = people.any { it.localDigits == local(q) && q.length >= 6 }
        // With 3 to 5 digits the create row is shown even when a contact matches; it carries the
        // full buffer, + included.
        if (q.length >= 3 && !exact) {
            items += DialItem.CreateContact(typed.toString())
        }
        adapter.submit(items)
    }


    /**
     * Builds up to 20 rows, one per distinct key, newest first. The contact's name and photo are
     * used when the key is saved, and an empty result gets no header.
     */
    private fun recentItems(): List<DialItem> {
        val hits = mutableListOf<DialItem.Match>()
        val seen = HashSet<String>()
        for (r in recents) {
            val k = key(r.number).ifEmpty { continue }
            if (!seen.add(k)) continue
            val p = contactsByKey[k]
            hits += DialItem.Match(
                k, p?.name.orEmpty(), r.number, p?.photoUri, p?.name ?: r.number, recentLabel(r)
            )
            if (hits.size >= 20) break
        }
        return if (hits.isEmpty()) hits else listOf(DialItem.Section(getString(R.string.recent))) + hits
    }

    private fun recentLabel(r: Recent): String {
        val kind = when (r.type) {
            CallLog.Calls.INCOMING_TYPE -> "Incoming"
            // Rejected calls are shown as Missed, and every other type, unknown ones included, as
            // Outgoing.
            CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE -> "Missed"
            else -> "Outgoing"
        }
        return "$kind · ${CallTimeFormatter.relativeLabel(r.date)}"
    }

    /** Start..end (inclusive) char range of [q]'s digits inside [text], skipping
     *  the first [startAt] chars; a match right after a leading 91 country code wins. */
    private fun digitRange(text: String, q: String, startAt: Int = 0): IntRange? {
        // positions maps each index in digits back to a char index in text, so a match in the
        // digit-only string becomes a range over the original text.
        val positions = ArrayList<Int>()
        val digits = StringBuilder()
        for (i in startAt until text.length) {
            if (text[i].isDigit()) {
                positions += i
                digits.append(text[i])
            }
        }
        var idx = digits.indexOf(q)
        // For '+91 9191 234567' and q 9191, indexOf finds 0, but the match at index 2 wins, so the
        // highlight starts after the leading 91.
        if (digits.startsWith("91") && digits.length > 10) {
            val localIdx = digits.indexOf(q, 2)
            if (localIdx == 2) idx = 2
        }
        // No match returns null, so callers can retry with the local form.
        if (idx < 0) return null
        // The range is inclusive and may cover separators between the first and last matched
        // digit.
        return positions[idx]..positions[idx + q.length - 1]
    }

    /** T9 match of [q] against the start of any word in [name]; returns the matched char range. */
    private fun t9NameMatch(name: String, q: String): IntRange? {
        // Only word starts are tried. For 'Ana Bell' and q 235, A fails on n (6 vs 3), the scan
        // skips to B, and B=2, e=3, l=5 returns 4 until 7.
        var i = 0
        while (i < name.length) {
            if (name[i].isLetterOrDigit()) {
                val start = i
                var k = 0
                var ok = true
                while (k < q.length) {
                    val j = start + k
                    // A match may not cross a non-alphanumeric char, so the query must fit inside
                    // one word; digits in a name match themselves.
                    if (j >= name.length || !name[j].isLetterOrDigit() || t9(name[j]) != q[k]) {
                        ok = false; break
                    }
                    k++
                }
                if (ok) return start until (start + q.length)
                while (i < name.length && name[i].isLetterOrDigit()) i++
                continue
            }
            i++
        }
        return null
    }

    /**
     * Letters map to their keypad digit, digits to themselves, and anything else to '?', which
     * never equals a query digit.
     */
    private fun t9(c: Char): Char = when (c.lowercaseChar()) {
        in 'a'..'c' -> '2'; in 'd'..'f' -> '3'; in 'g'..'i' -> '4'; in 'j'..'l' -> '5'
        in 'm'..'o' -> '6'; in 'p'..'s' -> '7'; in 't'..'v' -> '8'; in 'w'..'z' -> '9'
        else -> if (c.isDigit()) c else '?'
    }

    /**
     * Same-ending numbers share a key: '+91 98765 43210' and '098765 43210' both give 9876543210.
     * Shorter numbers keep all their digits, and a digitless number gives an empty key that
     * callers skip.
     */
    private fun key(number: String): String {
        val d = number.filter { it.isDigit() }
        return if (d.length >= 10) d.takeLast(10) else d
    }

    /**
     * Strips a leading 91 only from exactly 12 digits and a leading 0 only from exactly 11;
     * anything else is returned unchanged.
     */
    private fun local(d: String): String = when {
        d.startsWith("91") && d.length == 12 -> d.substring(2)
        d.startsWith("0") && d.length == 11 -> d.substring(1)
        else -> d
    }

    // ---- Data loading -----------------------------------------------------
    private fun loadData() {
        val ctx = requireContext()
        val hasContacts = ContextCompat.checkSelfPermission(
            ctx, android.Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
        val hasCalls = ContextCompat.checkSelfPermission(
            ctx, android.Manifest.permission.READ_CALL_LOG
        ) == PackageManager.PERMISSION_GRANTED

        // Show cached data immediately and refresh in the background.
        cachedPeople?.let { applyData(it, cachedRecents ?: emptyList()) }

        // Cached lists are shown first. This job runs in the view lifecycle scope, so it is
        // cancelled with the view. Permissions are checked up front on the main thread, and a
        // missing one yields an empty list instead of a query.
        viewLifecycleOwner.lifecycleScope.launch {
            val (p, r) = withContext(Dispatchers.IO) {
                (if (hasContacts) loadPeople(ctx) else emptyList()) to
                    (if (hasCalls) loadRecents(ctx) else emptyList())
            }
            // The view may be gone by the time the IO work finishes.
            if (!isAdded) return@launch
            // The companion cache lets a later fragment instance show these lists at once while it
            // reloads.
            cachedPeople = p; cachedRecents = r
            applyData(p, r)
        }
    }

    /**
     * Replaces both lists and rebuilds contactsByKey before rerendering, so matching never mixes
     * old and new data.
     */
    private fun applyData(p: List<Person>, r: List<Recent>) {
        people = p; recents = r
        contactsByKey = people.associateBy { it.key }
        renderMatches()
    }

    /**
     * Rows arrive sorted by name ignoring case. A name with the same key is stored once, but
     * different numbers for one name each get a row. Rows with no name, no number or no digits are
     * dropped, and a failed query returns whatever was read so far.
     */
    private fun loadPeople(ctx: Context): List<Person> {
        val out = mutableListOf<Person>()
        try {
            ctx.contentResolver.query(
                Phone.CONTENT_URI,
                arrayOf(
                    Phone.DISPLAY_NAME_PRIMARY, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI,
                    Phone.TYPE, Phone.LABEL
                ),
                null, null, "${Phone.DISPLAY_NAME_PRIMARY} COLLATE NOCASE ASC"
            )?.use { c ->
                val seen = HashSet<String>()
                while (c.moveToNext()) {
                    val name = c.getString(0) ?: continue
                    val number = c.getString(1) ?: continue
                    val digits = number.filter { it.isDigit() }
                    val k = key(number)
                    if (k.isEmpty() || !seen.add("$name|$k")) continue
                    // Converts the type code to display text, using the stored custom label when
                    // the type calls for one.
                    val label = Phone.getTypeLabel(ctx.resources, c.getInt(3), c.getString(4)).toString()
                    out += Person(name, number, c.getString(2), label, k, local(digits), digits)
                }
            }
        } catch (e: Exception) { }
        return out
    }

    /**
     * Reads newest first, stops at 400 rows, and skips null or blank numbers; a failure returns
     * the rows read so far.
     */
    private fun loadRecents(ctx: Context): List<Recent> {
        val out = mutableListOf<Recent>()
        try {
            ctx.contentResolver.query(
                CallLog.Calls.CONTENT_URI,
                arrayOf(CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE),
                null, null, "${CallLog.Calls.DATE} DESC"
            )?.use { c ->
                while (c.moveToNext() && out.size < 400) {
                    val n = c.getString(0) ?: continue
                    if (n.isBlank()) continue
                    out += Recent(n, c.getLong(1), c.getInt(2))
                }
            }
        } catch (e: Exception) { }
        return out
    }

    private fun toast(msg: String) =
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

    /**
     * Holds the saved-state keys and the caches shared by every instance of this fragment in the
     * process.
     */
    companion object {
        private const val KEY_TYPED = "typed"
        private const val KEY_KEYPAD = "keypad_visible"

        @Volatile
        private var cachedPeople: List<Person>? = null

        @Volatile
        private var cachedRecents: List<Recent>? = null
    }
}
