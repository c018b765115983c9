/*
 * Home-screen fragment that reads contacts, the call log, frequent callers and favourites off the
 * main thread, caches the combined result and shows it as a header strip above a filtered or
 * searched list. onViewCreated binds views and adapters, shows any cached snapshot at once, then
 * calls loadData. loadData saves the result to HomeCache and passes it to applyResult, which
 * copies it into fields and calls render. render builds list items from searchMode and filter, and
 * does nothing until the first result arrives. Content observers, registered between onStart and
 * onStop, and every resume after the first trigger reloads.
 */
package com.example.mydialerapp.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.CallLog
import android.provider.ContactsContract
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.HomeHeaderAdapter
import com.example.mydialerapp.adapter.HomeItem
import com.example.mydialerapp.adapter.HomeListAdapter
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.model.ContactEntry
import com.example.mydialerapp.model.FrequentContact
import com.example.mydialerapp.util.AppPreferences
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.CallLogRepository
import com.example.mydialerapp.util.CallTimeFormatter
import com.example.mydialerapp.util.HomeCache
import com.google.android.material.chip.ChipGroup

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Home screen. Shows a header (Favourites + Frequently contacted strips
 * computed from the call log), then the call log / contacts list separated
 * by letter headers.
 */
class CallsFragment : Fragment(R.layout.fragment_calls) {

    private lateinit var searchBox: EditText
    private lateinit var menuIcon: ImageView
    private lateinit var clearIcon: ImageView
    private lateinit var micIcon: ImageView
    private lateinit var chipsScroll: View
    private lateinit var chipGroup: ChipGroup
    private lateinit var recycler: RecyclerView

    private lateinit var headerAdapter: HomeHeaderAdapter
    private lateinit var listAdapter: HomeListAdapter
    private lateinit var selection: CallSelectionController

    /**
     * Latest loaded data, which render reads; the delete callback can trim allCalls locally
     * without a reload.
     */
    private var allCalls: List<CallEntry> = emptyList()
    private var allContacts: List<ContactEntry> = emptyList()
    private var frequent: List<FrequentContact> = emptyList()
    /**
     * Stays false until applyResult runs, and while false render is a no-op. Later loads keep the
     * scroll position because this is already true.
     */
    private var loaded = false
    /**
     * Cancelled before each new load, so an older, slower load can never overwrite a newer result.
     */
    private var loadJob: Job? = null
    private var hasCallLogPermission = false
    private var refreshJob: Job? = null
    /**
     * Guards against double registration; it stays false if registration threw, so the next
     * onStart tries again.
     */
    private var observerRegistered = false
    /**
     * Set back to true in onViewCreated, so the resume right after a new view skips the load that
     * view creation already started.
     */
    private var firstResume = true

    private var searchMode = false

    // Reloads call data whenever the system call log or contacts change.
    private val providerObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // The observer's Handler is on the main looper, so scheduleRefresh runs on the main thread
        // and can touch the view lifecycle.
        override fun onChange(selfChange: Boolean) = scheduleRefresh()
    }

    private enum class Filter { ALL, MISSED, CONTACTS }
    private var filter = Filter.ALL

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val voiceLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == Activity.RESULT_OK) {
                val spoken = res.data
                    ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    ?.firstOrNull()
                // A cancelled, empty or blank result changes nothing. enterSearch runs before
                // setText so the TextWatcher already sees searchMode and renders search results.
                if (!spoken.isNullOrBlank()) {
                    enterSearch()
                    searchBox.setText(spoken)
                    // Puts the cursor after the spoken text.
                    searchBox.setSelection(spoken.length)
                }
            }
        }

    // Back press while searching returns to normal instead of leaving the app.
    private val backInSearch = object : OnBackPressedCallback(false) {
        // The callback is created disabled and is enabled only while searchMode is true, so a
        // normal back press still leaves the screen.
        override fun handleOnBackPressed() = exitSearch()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every new view starts in the normal, non-search state.
        searchMode = false
        backInSearch.isEnabled = false
        filter = Filter.ALL
        loaded = false

        searchBox = view.findViewById(R.id.et_search)
        menuIcon = view.findViewById(R.id.iv_menu)
        clearIcon = view.findViewById(R.id.iv_clear)
        micIcon = view.findViewById(R.id.iv_mic)
        chipsScroll = view.findViewById(R.id.chips_scroll)
        chipGroup = view.findViewById(R.id.chip_group)
        recycler = view.findViewById(R.id.recycler_view)

        // Tapping the header's action checks the contacts chip, and the chip listener then
        // switches filter to CONTACTS.
        headerAdapter = HomeHeaderAdapter { chipGroup.check(R.id.chip_contacts) }
        headerAdapter.visible = false
        listAdapter = HomeListAdapter()

        // Selection mode hides the search bar, chips and header strips and
        // shows its own action bar inside this fragment's layout.
        val searchBar = view.findViewById<View>(R.id.search_bar)
        selection = CallSelectionController(
            this,
            view.findViewById(R.id.selection_bar),
            listAdapter,
            { active ->
                searchBar.visibility =
                    if (active) View.GONE else View.VISIBLE
                // Chips show only when neither selection nor search is active; showHeader applies
                // the same checks to the header.
                chipsScroll.visibility =
                    if (!active && !searchMode) View.VISIBLE else View.GONE
                headerAdapter.visible = showHeader()
            },
            { ids ->
                allCalls = allCalls.filterNot { it.id in ids }
                render()
            }
        )

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.setHasFixedSize(true)
        recycler.setItemViewCacheSize(12)
        // ConcatAdapter puts the header rows above the list rows in one scrolling list.
        recycler.adapter = ConcatAdapter(headerAdapter, listAdapter)

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // re-added with the next one.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backInSearch)

        // Focusing or tapping the search box enters search mode.
        searchBox.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) enterSearch() }
        // A tap on a box that already has focus fires no focus change, so clicks are handled too.
        // enterSearch returns early when already searching, so a second trigger does nothing.
        searchBox.setOnClickListener { enterSearch() }

        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                clearIcon.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Outside search mode, text changes do not re-render. exitSearch clears searchMode
                // before clearing the text, which avoids an extra render.
                if (searchMode) render()
            }
        })

        clearIcon.setOnClickListener { searchBox.text.clear() }

        // Hamburger opens the separate More menu; back arrow exits search mode.
        menuIcon.setOnClickListener {
            if (searchMode) exitSearch() else openMore()
        }

        micIcon.setOnClickListener { startVoiceSearch() }

        chipGroup.setOnCheckedStateChangeListener { _, checked ->
            filter = when (checked.firstOrNull()) {
                R.id.chip_missed -> Filter.MISSED
                R.id.chip_contacts -> Filter.CONTACTS
                else -> Filter.ALL
            }
            render(scrollToTop = true)
        }

        firstResume = true
        // Shows the last cached snapshot from an earlier view straight away. Because that sets
        // loaded, the fresh load that follows keeps the scroll position.
        HomeCache.snapshot?.let { applyResult(it, scrollToTop = true) }
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Skipped on the very first resume after creation; onViewCreated already loads.
        if (firstResume) { firstResume = false; return }
        loadData()
    }

    // Watch for call-log / contact changes while this screen is started.
    override fun onStart() {
        super.onStart()
        registerObservers()
    }

    override fun onStop() {
        unregisterObservers()
        super.onStop()
    }

    private fun registerObservers() {
        // Each URI is watched only if its read permission is granted at onStart. A permission
        // granted while started takes effect at the next onStart. The flag is set even when
        // neither permission is granted.
        if (observerRegistered) return
        val resolver = requireContext().contentResolver
        try {
            if (granted(requireContext(), Manifest.permission.READ_CALL_LOG)) {
                resolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, providerObserver)
            }
            if (granted(requireContext(), Manifest.permission.READ_CONTACTS)) {
                resolver.registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, providerObserver
                )
            }
            observerRegistered = true
        } catch (e: Exception) { }
    }

    private fun unregisterObservers() {
        if (!observerRegistered) return
        // A single unregister call covers both URIs because the same observer object was
        // registered for each.
        requireContext().contentResolver.unregisterContentObserver(providerObserver)
        observerRegistered = false
        // Drops any pending debounced reload, so nothing loads while stopped.
        refreshJob?.cancel()
    }

    // A single call can fire several provider changes; coalesce them and give
    // the log a beat to settle before re-reading.
    private fun scheduleRefresh() {
        // viewLifecycleOwner throws while there is no view, so changes that arrive without a view
        // are ignored.
        if (view == null) return
        refreshJob?.cancel()
        refreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // Each new change cancels the pending job and restarts the wait. Changes at 0, 100 and
            // 300 ms give a single load at 700 ms.
            delay(400)
            loadData()
        }
    }

    private fun loadData() {
        val ctx = requireContext()
        val hasContacts = granted(ctx, Manifest.permission.READ_CONTACTS)
        // Permissions are read on the main thread before the launch. The call-log flag is kept in
        // a field because callItems passes it on during render.
        hasCallLogPermission = granted(ctx, Manifest.permission.READ_CALL_LOG)
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                val contacts = if (hasContacts) CallLogRepository.loadContacts(ctx) else emptyList()
                val rawCalls = if (hasCallLogPermission)
                    CallLogRepository.loadCallLog(ctx, 1000) else emptyList()
                // Re-resolve names/photos against the current contact list.
                val calls = CallLogRepository.withCurrentContactNames(rawCalls, contacts)
                // Frequent callers are computed from the name-resolved calls, so each group takes
                // a current contact name.
                val freq = computeFrequentContacts(ctx, calls)
                val fav = if (hasContacts) loadFavourites(ctx, contacts) else emptyList()
                HomeCache.Snapshot(contacts, calls, freq, fav)
            }
            // The fragment may have been detached while the IO block ran; adapters and views are
            // touched only while it is still added.
            if (!isAdded) return@launch
            HomeCache.snapshot = result
            // Only snap to the top the very first time; later silent refreshes
            // preserve the user's scroll position.
            applyResult(result, scrollToTop = !loaded)
        }
    }

    /**
     * Fields are assigned before render, and loaded is set before render, because render reads
     * these fields and returns early while loaded is false.
     */
    private fun applyResult(result: HomeCache.Snapshot, scrollToTop: Boolean) {
        allContacts = result.contacts
        allCalls = result.calls
        frequent = result.frequent
        headerAdapter.setData(result.frequent, result.favourites)
        loaded = true
        render(scrollToTop = scrollToTop)
    }

    private fun granted(ctx: Context, perm: String): Boolean =
        ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED

    // ── Rendering ───────────────────────────────────────────────────────────

    private fun render(scrollToTop: Boolean = false) {
        // Chip or text events before the first result are ignored; applyResult renders once data
        // is ready.
        if (!loaded) return   // wait for initial data
        if (searchMode) {
            headerAdapter.visible = false
            val q = searchBox.text.toString().trim()
            // An empty or all-space query shows suggestions instead of results.
            listAdapter.submit(if (q.isEmpty()) suggestedItems() else searchItems(q))
            return
        }
        headerAdapter.visible = showHeader()
        val items = when (filter) {
            Filter.ALL -> callItems(allCalls, getString(R.string.no_calls))
            Filter.MISSED -> callItems(
                allCalls.filter { isMissed(it) },
                getString(R.string.no_missed_calls)
            )
            Filter.CONTACTS -> contactItems()
        }
        listAdapter.submit(items)
        if (scrollToTop) recycler.scrollToPosition(0)
    }

    // Header shows only outside search, selection and the contacts filter,
    // and only when the "show frequently contacted" preference is on.
    private fun showHeader(): Boolean =
        loaded && !searchMode && filter != Filter.CONTACTS && !selection.isActive &&
            AppSettings.showFrequent(requireContext())

    private fun isMissed(c: CallEntry) = CallLogRepository.isMissed(c)

    private fun callItems(calls: List<CallEntry>, emptyText: String): List<HomeItem> =
        CallLogRepository.buildCallItems(
            requireContext(), calls, hasCallLogPermission, emptyText,
            AppSettings.groupCalls(requireContext())
        )

    /**
     * A section header is added each time the first letter changes, so each letter gets one header
     * only if allContacts is ordered by name. For example "Anna", "alex", "9Lives" gives A, Anna,
     * alex, #, 9Lives. The extra 30 slots leave room for headers.
     */
    private fun contactItems(): List<HomeItem> {
        if (allContacts.isEmpty()) return listOf(HomeItem.Empty(getString(R.string.no_contacts)))
        val out = ArrayList<HomeItem>(allContacts.size + 30)
        var lastLetter = ""
        for (c in allContacts) {
            val first = c.name.firstOrNull()?.uppercaseChar()
            val letter = if (first != null && first.isLetter()) first.toString() else "#"
            if (letter != lastLetter) { out.add(HomeItem.Section(letter)); lastLetter = letter }
            out.add(HomeItem.Person(c.name, c.number, c.photoUri, c.number))
        }
        return out
    }

    /**
     * Frequent callers come first, with no cap, then recent callers fill the list up to 15.
     * Numbers are deduplicated by key, and numbers without digits are skipped. Contacts are used,
     * without deduplication, only when both sources give nothing.
     */
    private fun suggestedItems(): List<HomeItem> {
        val seen = HashSet<String>()
        val people = ArrayList<HomeItem>()
        fun add(name: String, number: String, photo: String?) {
            val k = key(number)
            if (k.isBlank() || !seen.add(k)) return
            people.add(HomeItem.Person(name, number, photo, number))
        }
        frequent.forEach { add(it.name, it.number, it.photoUri) }
        for (c in allCalls) {
            // The cap is checked before each call is added, so it limits only the call-log part.
            if (people.size >= 15) break
            add(c.name, c.number, c.photoUri)
        }
        if (people.isEmpty()) {
            allContacts.take(15).forEach {
                people.add(HomeItem.Person(it.name, it.number, it.photoUri, it.number))
            }
        }
        if (people.isEmpty()) return listOf(HomeItem.Empty(getString(R.string.no_results)))
        return listOf(HomeItem.Section(getString(R.string.section_suggested))) + people
    }

    private fun searchItems(query: String): List<HomeItem> {
        // A name matches on a case-insensitive substring, and a number matches on digits only. The
        // query "0 12" becomes "012", which matches "+1 (012) 345" because its digits are
        // "1012345". A query with no digits matches on names only.
        val digits = query.filter { it.isDigit() }
        fun matches(name: String, number: String): Boolean =
            name.contains(query, ignoreCase = true) ||
                (digits.isNotEmpty() && number.filter { it.isDigit() }.contains(digits))

        val seen = HashSet<String>()
        val out = ArrayList<HomeItem>()
        for (c in allContacts) {
            if (matches(c.name, c.number)) {
                val k = key(c.number)
                // Contacts with a digitless number are always listed. Otherwise only the first
                // contact per key is listed.
                if (k.isEmpty() || seen.add(k)) out.add(HomeItem.Person(c.name, c.number, c.photoUri, c.number))
            }
        }
        for (call in allCalls) {
            if (!matches(call.name, call.number)) continue
            val k = key(call.number)
            // A call whose number is already listed, as a contact or an earlier call, is skipped,
            // so each number appears at most once.
            if (k.isEmpty() || !seen.add(k)) continue
            val kind = when {
                isMissed(call) -> "Missed call"
                call.type == CallLog.Calls.INCOMING_TYPE -> "Incoming"
                else -> "Outgoing"
            }
            val time = CallTimeFormatter.relativeLabel(call.date)
            // Named entries show number, type and relative time; unsaved
            // numbers show only type and time.
            val subtitle = if (call.name.isNotBlank()) "${call.number} · $kind · $time"
                           else "$kind · $time"
            out.add(HomeItem.Person(call.name, call.number, call.photoUri, subtitle))
            // The 300 cap is checked only after a call row is added, so contact rows are not
            // limited by it.
            if (out.size >= 300) break
        }
        if (out.isEmpty()) return listOf(HomeItem.Empty(getString(R.string.no_results)))
        return listOf(HomeItem.Section(getString(R.string.section_results))) + out
    }

    /**
     * Numbers compare by their last ten digits, so "+1 555-123-4567" and "5551234567" both give
     * "5551234567". Shorter numbers are kept whole, and a number with no digits gives "".
     */
    private fun key(number: String): String {
        val d = number.filter { it.isDigit() }
        return if (d.length >= 10) d.takeLast(10) else d
    }

    // ── Search mode ─────────────────────────────────────────────────────────

    private fun enterSearch() {
        if (searchMode) return
        // Leaves selection mode first, so the selection bar and search UI are never shown
        // together.
        listAdapter.clearSelection()   // dropping out of select mode
        searchMode = true
        backInSearch.isEnabled = true
        menuIcon.setImageResource(R.drawable.ic_back_arrow)
        chipsScroll.visibility = View.GONE
        if (!searchBox.hasFocus()) searchBox.requestFocus()
        showKeyboard()
        // Renders before scrolling, so the scroll applies to the new suggestion list.
        render()           // shows suggestions while the query is empty
        recycler.scrollToPosition(0)
    }

    private fun exitSearch() {
        if (!searchMode) return
        // searchMode is cleared before the text, so the TextWatcher skips a render. The single
        // render at the end restores the filtered list and the header.
        searchMode = false
        backInSearch.isEnabled = false
        searchBox.text.clear()
        searchBox.clearFocus()
        hideKeyboard()
        menuIcon.setImageResource(R.drawable.ic_menu)
        chipsScroll.visibility = View.VISIBLE
        render()
    }

    private fun showKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
        // Posted so the request runs after the focus change has been applied to the box.
        searchBox.post { imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT) }
    }

    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager
        imm.hideSoftInputFromWindow(searchBox.windowToken, 0)
    }

    private fun startVoiceSearch() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_contacts))
        }
        // With no speech recognizer installed, launch throws and a toast is shown instead.
        try {
            voiceLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "Voice search isn't available on this phone",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openMore() {
        // Added to the back stack, so back returns here with a new view, and onViewCreated resets
        // the screen state.
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, MoreFragment())
            .addToBackStack(null)
            .commit()
    }

    // ── Data helpers (run off the main thread, inside loadData()) ───────────
    private data class Agg(
        var name: String, val number: String, var count: Int,
        var duration: Int, var photoUri: String?, var lastDate: Long
    )

    // Groups calls by normalised number and ranks by call count, then by most recent call.
    private fun computeFrequentContacts(
        ctx: Context, calls: List<CallEntry>
    ): List<FrequentContact> {
        /**
         * A LinkedHashMap keeps keys in order of first occurrence, and the stable sort keeps that
         * order for full ties.
         */
        val grouped = LinkedHashMap<String, Agg>()
        for (call in calls) {
            val k = key(call.number)
            if (k.isBlank()) continue
            // The group takes its number and initial name from its first call. Later calls only
            // fill a blank name or a missing photo.
            val agg = grouped.getOrPut(k) { Agg(call.name, call.number, 0, 0, null, 0L) }
            agg.count += 1
            agg.duration += call.durationSeconds
            if (agg.name.isBlank() && call.name.isNotBlank()) agg.name = call.name
            if (agg.photoUri == null && call.photoUri != null) agg.photoUri = call.photoUri
            if (call.date > agg.lastDate) agg.lastDate = call.date
        }
        /**
         * Exclusions are checked by normalized key before ranking. Counts A=5 with last call at
         * 200, B=5 with last call at 300 and C=7 rank as C, B, A. Only the top 12 are kept.
         */
        return grouped.entries
            .filterNot { AppPreferences.isExcludedFromFrequent(ctx, it.key) }
            .map {
                val a = it.value
                FrequentContact(a.name, a.number, a.count, a.duration, a.photoUri, a.lastDate)
            }
            .sortedWith(
                compareByDescending<FrequentContact> { it.callCount }
                    .thenByDescending { it.lastCallDate }
            )
            .take(12)
    }

    // Starred phone contacts first, then saved favourite numbers not already listed.
    private fun loadFavourites(ctx: Context, contacts: List<ContactEntry>): List<FrequentContact> {
        // Insertion order keeps starred contacts in the query's name order, followed by the saved
        // numbers.
        val out = LinkedHashMap<String, FrequentContact>()
        try {
            // Queries phone rows of starred contacts, case-insensitively sorted by display name.
            // data1 is the phone number column for this data kind.
            ctx.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf("display_name", "data1", "photo_thumb_uri"),
                "starred = 1",
                null,
                "display_name COLLATE NOCASE ASC"
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0) ?: ""
                    // Rows without a number are skipped. When several starred rows share a key,
                    // the first in name order wins.
                    val number = cursor.getString(1) ?: continue
                    val k = key(number)
                    if (k.isNotEmpty() && !out.containsKey(k)) {
                        out[k] = FrequentContact(name, number, 0, 0, cursor.getString(2))
                    }
                }
            }
        } catch (e: Exception) {
            // A failed query leaves only the saved favourite numbers below.
        }
        // associateBy keeps the last contact for each key when several share one.
        val byKey = contacts.associateBy { key(it.number) }
        // Saved values are used directly as keys. A value with no matching contact gives a row
        // with an empty name that shows the value as the number.
        for (k in AppPreferences.favoriteNumbers(ctx)) {
            if (out.containsKey(k)) continue
            val c = byKey[k]
            out[k] = FrequentContact(c?.name ?: "", c?.number ?: k, 0, 0, c?.photoUri)
        }
        return out.values.toList()
    }
}
