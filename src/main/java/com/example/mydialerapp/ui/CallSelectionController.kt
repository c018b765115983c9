/*
 * Keeps a selection bar in step with the adapter's multi-select and runs a confirmed delete of the
 * chosen calls. The adapter reports each new selection count through onSelectionChanged, and
 * update refreshes the label and the select-all toggle. Only when the count crosses between zero
 * and non-zero does update show or hide the bar, enable the back callback and call onModeChanged.
 * Delete shows a dialog, removes the ids on the IO dispatcher, then clears the selection and calls
 * onDeleted only if every id was removed. The init block uses viewLifecycleOwner, so the
 * controller must be built once the fragment's view exists.
 */
package com.example.mydialerapp.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.example.mydialerapp.R
import com.example.mydialerapp.adapter.HomeListAdapter
import com.example.mydialerapp.util.CallLogUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Multi-select for the call history list. The fragment supplies the selection
 * bar view and reacts to [onModeChanged] when select-mode starts or ends.
 */
class CallSelectionController(
    private val fragment: Fragment,
    private val bar: View,
    private val adapter: HomeListAdapter,
    private val onModeChanged: (active: Boolean) -> Unit,
    private val onDeleted: (Set<Long>) -> Unit,
) {

    /**
     * The bar must contain these ids: a missing one leaves null in a non-null property and
     * construction throws.
     */
    private val count: TextView = bar.findViewById(R.id.sel_count)
    private val allIcon: ImageView = bar.findViewById(R.id.sel_all_icon)
    private val allText: TextView = bar.findViewById(R.id.sel_all_text)

    /**
     * Starts false and changes only inside update, when the count moves between zero and above
     * zero.
     */
    private var active = false

    /** Back press exits select-mode instead of leaving the fragment. */
    private val cancelOnBack = object : OnBackPressedCallback(false) {
        // Created disabled so back behaves normally; update enables it only while active, and the
        // clearSelection here reports a count of 0, which turns it off again.
        override fun handleOnBackPressed() = adapter.clearSelection()
    }

    init {
        // Registered against the view lifecycle, so the callback goes away with the view and is
        // not stacked across view recreations.
        fragment.requireActivity().onBackPressedDispatcher
            .addCallback(fragment.viewLifecycleOwner, cancelOnBack)

        bar.findViewById<View>(R.id.sel_close).setOnClickListener { adapter.clearSelection() }
        bar.findViewById<View>(R.id.sel_all).setOnClickListener {
            if (adapter.allSelected()) adapter.clearSelection() else adapter.selectAll()
        }
        bar.findViewById<View>(R.id.sel_delete).setOnClickListener { confirmDelete() }

        // Every mode change enters through this callback; until it first fires, the bar keeps the
        // visibility its layout gives it.
        adapter.onSelectionChanged = { update(it) }
    }

    val isActive: Boolean get() = active

    /**
     * Example: going from 0 to 3 sets the label, flips active to true, shows the bar, enables back
     * and calls onModeChanged(true); going from 3 to 2 only updates the label and toggle.
     */
    private fun update(count: Int) {
        val nowActive = count > 0
        this.count.text = fragment.getString(R.string.n_selected, count)
        // Asked fresh each time, since the count alone can't tell whether every row is chosen.
        val allSelected = adapter.allSelected()
        allText.setText(if (allSelected) R.string.deselect_all else R.string.select_all)
        allIcon.setImageResource(
            if (allSelected) R.drawable.ic_check_circle else R.drawable.ic_select_all
        )
        if (nowActive != active) {
            active = nowActive
            bar.visibility = if (active) View.VISIBLE else View.GONE
            cancelOnBack.isEnabled = active
            onModeChanged(active)
        }
    }

    private fun confirmDelete() {
        // The ids are captured before the dialog opens, and the positive button deletes this
        // snapshot even if the selection changes meanwhile.
        val ids = adapter.selectedCallIds()
        if (ids.isEmpty()) return
        val ctx = fragment.requireContext()
        val n = ids.size
        MaterialAlertDialogBuilder(ctx)
            .setTitle(if (n == 1) "Delete 1 call?" else "Delete $n calls?")
            .setMessage(
                "These calls will be removed from your phone's call history. " +
                        "This can't be undone."
            )
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete) { _, _ ->
                // Run the deletion off the main thread, then clear the selection
                // and notify.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // Returns how many rows went, which is compared against ids.size below.
                    val removed = withContext(Dispatchers.IO) { CallLogUtils.deleteIds(ctx, ids) }
                    // The coroutine runs in the view's scope, but the fragment may have detached
                    // while the IO work ran, so the UI steps are skipped then.
                    if (!fragment.isAdded) return@launch
                    adapter.clearSelection()
                    // Rows leave the list only when every requested id went; after a partial or
                    // refused delete they stay until the next load.
                    if (removed == ids.size) onDeleted(ids.toSet())
                    // Example: removed 0 shows "Couldn't delete", 1 shows "1 call deleted", 4
                    // shows "4 calls deleted".
                    Toast.makeText(
                        ctx,
                        if (removed > 0) "$removed ${if (removed == 1) "call" else "calls"} deleted"
                        else "Couldn't delete",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            .show()
    }
}
