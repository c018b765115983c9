/*
 * Shows the device call log as a filterable list headed by a count and total talk time. load reads
 * entries off the main thread, optionally swaps in current contact names, and stores them in
 * allCalls. render derives the visible subset from that cache and the current filter, so chip
 * changes and selection deletions call render instead of scanning the provider again. The overflow
 * menu either selects every row or, after confirmation, deletes the whole log and reloads.
 */
package com.example.mydialerapp.ui

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.HomeListAdapter
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.util.CallLogRepository
import com.example.mydialerapp.util.CallLogUtils
import com.google.android.material.chip.ChipGroup
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Full call log with filter chips and multi-select
 * (shared [CallSelectionController]).
 *
 * The chip refilter re-submits the cached list (up to 3000 entries)
 * instead of re-querying the provider. The log reloads on open, on
 * resume and after clearing the history.
 */
class CallHistoryFragment : Fragment(R.layout.fragment_call_history) {

    private val adapter = HomeListAdapter()
    private lateinit var summary: TextView
    private lateinit var recycler: RecyclerView
    /**
     * Unfiltered result of the last load; onDeleted shrinks it in place, while render only reads
     * it.
     */
    private var allCalls: List<CallEntry> = emptyList()
    /**
     * Set by load before its coroutine starts; render passes the latest value to buildCallItems on
     * every redraw.
     */
    private var hasPermission: Boolean = false

    private enum class Filter { ALL, INCOMING, OUTGOING, MISSED, DECLINED }

    private var filter = Filter.ALL
    /**
     * onViewCreated already calls load, so the first onResume after creation returns early to
     * avoid a second scan; each later resume reloads.
     */
    private var firstResume = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(view, getString(R.string.call_history)).apply {
            visibility = View.VISIBLE
            setOnClickListener { v -> showMenu(v) }
        }

        summary = view.findViewById(R.id.tv_summary)
        recycler = view.findViewById(R.id.recycler_view)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.setHasFixedSize(true)
        recycler.setItemViewCacheSize(12)
        recycler.adapter = adapter

        val topBar = view.findViewById<View>(R.id.top_bar)
        val chips = view.findViewById<View>(R.id.chips_scroll)
        // The controller is not kept in a field; onModeChanged hides the top bar and chips while
        // selection mode is on and shows them again when it ends.
        CallSelectionController(
            fragment = this,
            bar = view.findViewById(R.id.selection_bar),
            adapter = adapter,
            onModeChanged = { s ->
                topBar.visibility = if (s) View.GONE else View.VISIBLE
                chips.visibility = if (s) View.GONE else View.VISIBLE
            },
            onDeleted = { ids ->
                // Keep the cache consistent; no second provider scan.
                allCalls = allCalls.filterNot { it.id in ids }
                render()
            }
        )

        val chipGroup = view.findViewById<ChipGroup>(R.id.chip_group)
        chipGroup.setOnCheckedStateChangeListener { _, checked ->
            filter = when (checked.firstOrNull()) {
                R.id.chip_incoming -> Filter.INCOMING
                R.id.chip_outgoing -> Filter.OUTGOING
                R.id.chip_missed -> Filter.MISSED
                R.id.chip_declined -> Filter.DECLINED
                else -> Filter.ALL
            }
            render()
            // The new subset starts with different rows, so the list jumps back to its top.
            recycler.scrollToPosition(0)
        }

        load()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }
        load()
    }

    fun load() {
        val ctx = requireContext()
        // Checked again on each load, so a permission granted while the screen was in the
        // background takes effect on the next resume.
        hasPermission = ContextCompat.checkSelfPermission(
            ctx, android.Manifest.permission.READ_CALL_LOG
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

        val canContacts = ContextCompat.checkSelfPermission(
            ctx, android.Manifest.permission.READ_CONTACTS
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

        viewLifecycleOwner.lifecycleScope.launch {
            val calls = withContext(Dispatchers.IO) {
                // Without READ_CALL_LOG the cache becomes empty instead of querying the provider.
                if (!hasPermission) return@withContext emptyList<CallEntry>()
                var list = CallLogRepository.loadCallLog(ctx, limit = 3000)
                // Names are merged only when READ_CONTACTS is granted; otherwise the list from
                // loadCallLog is used unchanged.
                if (canContacts) {
                    list = CallLogRepository.withCurrentContactNames(
                        list,
                        CallLogRepository.loadContacts(ctx)
                    )
                }
                list
            }
            // The query can finish after the fragment is detached; returning here avoids touching
            // summary or requireContext in that case.
            if (!isAdded) return@launch
            allCalls = calls
            render()
        }
    }

    private fun filtered(): List<CallEntry> = when (filter) {
        Filter.ALL -> allCalls
        Filter.INCOMING -> allCalls.filter { it.type == android.provider.CallLog.Calls.INCOMING_TYPE }
        Filter.OUTGOING -> allCalls.filter { it.type == android.provider.CallLog.Calls.OUTGOING_TYPE }
        Filter.MISSED -> allCalls.filter { it.type == android.provider.CallLog.Calls.MISSED_TYPE }
        // Rejected and blocked calls share the DECLINED chip.
        Filter.DECLINED -> allCalls.filter {
            it.type == android.provider.CallLog.Calls.REJECTED_TYPE ||
            it.type == android.provider.CallLog.Calls.BLOCKED_TYPE
        }
    }

    private fun render() {
        val list = filtered()
        // Summed as Long so a large total of Int durations cannot overflow.
        val talk = list.sumOf { it.durationSeconds.toLong() }
        // An empty subset clears the summary; for example, one entry of 75 seconds gives "1 call ·
        // talk time 1m".
        summary.text = if (list.isEmpty()) "" else
            "${list.size} ${if (list.size == 1) "call" else "calls"} · talk time ${formatTalk(talk)}"
        val ctx = requireContext()
        adapter.submit(CallLogRepository.buildCallItems(
            ctx, list, hasPermission, getString(R.string.no_calls), false
        ))
    }

    /**
     * Units are truncated, not rounded: 59 gives "59s", 125 gives "2m", and 3725 gives "1h 2m"
     * (3725/3600 = 1, 125/60 = 2).
     */
    private fun formatTalk(sec: Long): String = when {
        sec < 60 -> "${sec}s"
        sec < 3600 -> "${sec / 60}m"
        else -> "${sec / 3600}h ${(sec % 3600) / 60}m"
    }

    private fun showMenu(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        // Item ids 1 and 2 are the values matched in the click listener below.
        popup.menu.add(0, 1, 0, R.string.select_all)
        popup.menu.add(0, 2, 1, R.string.clear_all_history)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                1 -> adapter.selectAll()
                2 -> confirmClearAll()
            }
            // Returning true marks the click as handled for both items.
            true
        }
        popup.show()
    }

    private fun confirmClearAll() {
        val ctx = requireContext()
        MaterialAlertDialogBuilder(ctx)
            .setTitle(R.string.clear_all_history)
            .setMessage("All calls will be removed from your phone's call history. This can't be undone.")
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // The count returned by deleteAll is what the toast reports.
                    val n = withContext(Dispatchers.IO) { CallLogUtils.deleteAll(ctx) }
                    if (!isAdded) return@launch
                    Toast.makeText(ctx, "$n calls deleted", Toast.LENGTH_SHORT).show()
                    // Reloads from the provider instead of emptying the cache, so the list shows
                    // whatever entries remain after the delete.
                    load()
                }
            }
            .show()
    }
}
