/*
 * Shows the saved blocked numbers as a list. The keys are read from AppPreferences and each one is
 * matched to a contact name off the main thread. The result then either fills a RecyclerView or
 * shows an empty view. Tapping an item toggles its blocked state in AppPreferences, and the screen
 * falls back to the empty view once the adapter has no items left.
 */
package com.example.mydialerapp.ui

import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.BlockedNumber
import com.example.mydialerapp.adapter.BlockedNumberAdapter
import com.example.mydialerapp.util.AppPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlockListFragment : Fragment(R.layout.fragment_block_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        val recycler = view.findViewById<RecyclerView>(R.id.recycler_blocked)
        val emptyView = view.findViewById<View>(R.id.empty_view)
        recycler.layoutManager = LinearLayoutManager(requireContext())

        viewLifecycleOwner.lifecycleScope.launch {
            val blocked = withContext(Dispatchers.IO) { buildBlockedList() }
            // The fragment may have been detached while the IO work ran; returning here avoids
            // calling requireContext or touching views that no longer belong to it.
            if (!isAdded) return@launch

            if (blocked.isEmpty()) {
                recycler.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                recycler.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
                // The adapter gets a mutable copy of the list. After each toggle the item count is
                // checked again, so the empty view appears as soon as the adapter reports zero
                // items.
                recycler.adapter = BlockedNumberAdapter(blocked.toMutableList()) { item ->
                    AppPreferences.toggleBlocked(requireContext(), item.key)
                    if ((recycler.adapter?.itemCount ?: 0) == 0) {
                        recycler.visibility = View.GONE
                        emptyView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Runs on Dispatchers.IO from onViewCreated. Keys are sorted as plain strings, so "10" comes
     * before "9". Each key is used as both the shown number and the item key.
     */
    internal fun buildBlockedList(): List<BlockedNumber> {
        val keys = AppPreferences.blockedNumbers(requireContext())
        return keys
            .sorted()
            .map { key ->
                val name = lookupName(key)
                BlockedNumber(displayName = name, number = key, key = key)
            }
    }

    private fun lookupName(number: String): String {
        // A blank number skips the contacts query. A null cursor, no matching row, a null name or
        // any exception all yield an empty name.
        if (number.isBlank()) return ""
        return try {
            // Uri.encode escapes the number into a single path segment, so characters such as '+'
            // or '#' survive in the lookup URI.
            val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            requireContext().contentResolver.query(
                uri,
                arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { if (it.moveToFirst()) it.getString(0).orEmpty() else "" } ?: ""
        } catch (_: Exception) {
            ""
        }
    }
}
