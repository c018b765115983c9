/*
 * Lists call-log entries in a RecyclerView, turning each entry's call type and duration into a
 * title, tinted icons, a number-type label and a date label. Tapping a row places a call to its
 * number. Long-pressing asks for confirmation, then deletes the entry from the system call log
 * through CallLogUtils. Only if that succeeds is the entry removed from the shared list, its
 * removal animated and the optional callback told, so the caller's list and the adapter stay in
 * step.
 */
package com.example.mydialerapp.adapter

import android.app.AlertDialog
import android.provider.CallLog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.util.CallLogUtils
import com.example.mydialerapp.util.CallTimeFormatter
import com.example.mydialerapp.util.CallUtils

/**
 * numberTypeLabel is shown unchanged on every row's meta line. When onEntryDeleted is null,
 * deletions change only the list.
 */
class CallHistoryAdapter(
    private val items: MutableList<CallEntry>,
    private val numberTypeLabel: String = "Mobile",
    private val onEntryDeleted: ((CallEntry) -> Unit)? = null
) : RecyclerView.Adapter<CallHistoryAdapter.HistoryViewHolder>() {

    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val typeIcon: ImageView = view.findViewById(R.id.iv_call_type_icon)
        val title: TextView = view.findViewById(R.id.tv_title)
        val direction: ImageView = view.findViewById(R.id.iv_direction)
        val meta: TextView = view.findViewById(R.id.tv_meta)
        val date: TextView = view.findViewById(R.id.tv_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_call_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val call = items[position]
        val context = holder.itemView.context

        val isMissed = call.type == CallLog.Calls.MISSED_TYPE
        // Blocked calls are grouped with rejected ones, so both show as "Declined" in red.
        val isRejected = call.type == CallLog.Calls.REJECTED_TYPE ||
            call.type == CallLog.Calls.BLOCKED_TYPE
        val isIncoming = call.type == CallLog.Calls.INCOMING_TYPE

        // The order of cases matters. Missed and declined calls win even if a duration is set. Any
        // other call with time shows that time. An incoming call with zero seconds still reads
        // "Missed call", and anything else with zero seconds reads "Not answered".
        holder.title.text = when {
            isMissed -> "Missed call"
            isRejected -> "Declined"
            call.durationSeconds > 0 -> "Call time ${formatDuration(call.durationSeconds)}"
            isIncoming -> "Missed call"
            else -> "Not answered"
        }

        val missedRed = ContextCompat.getColor(context, R.color.missed_red)
        val textPrimary = ContextCompat.getColor(context, R.color.text_primary)
        val textSecondary = ContextCompat.getColor(context, R.color.text_secondary)
        val highlightRed = isMissed || isRejected

        // Badge icon: the red missed-call variant for missed/declined calls,
        // the plain phone icon otherwise.
        holder.typeIcon.setImageResource(
            when {
                isMissed || isRejected -> R.drawable.ic_call_missed
                else -> R.drawable.ic_call
            }
        )
        holder.typeIcon.setColorFilter(if (highlightRed) missedRed else textPrimary)
        holder.title.setTextColor(if (highlightRed) missedRed else textPrimary)

        holder.direction.setImageResource(
            when {
                isMissed || isRejected -> R.drawable.ic_call_missed
                isIncoming -> R.drawable.ic_call_received
                else -> R.drawable.ic_call_made
            }
        )
        holder.direction.setColorFilter(if (highlightRed) missedRed else textSecondary)

        holder.meta.text = numberTypeLabel
        holder.date.text = CallTimeFormatter.shortLabel(call.date)

        holder.itemView.setOnClickListener {
            CallUtils.placeCall(it.context, call.number)
        }

        holder.itemView.setOnLongClickListener {
            val ctx = it.context
            // Built from the title as it is shown, so the dialog repeats the row's wording, e.g.
            // "Declined · " followed by the full date label.
            val entryLabel = "${holder.title.text} · ${CallTimeFormatter.fullLabel(call.date)}"
            AlertDialog.Builder(ctx)
                .setTitle("Delete this call?")
                .setMessage("This entry ($entryLabel) will be removed from call history.")
                .setPositiveButton("Delete") { _, _ ->
                    val pos = holder.bindingAdapterPosition
                    // The position is re-read when Delete is pressed, since other rows may be
                    // removed while the dialog is open. NO_POSITION ends the action with nothing
                    // deleted.
                    if (pos == RecyclerView.NO_POSITION) return@setPositiveButton
                    val removed = items[pos]
                    val deleted = CallLogUtils.deleteEntry(ctx, removed.id)
                    // The list changes only after the call-log delete reports success, so a failed
                    // delete leaves the row in place and shows a toast.
                    if (deleted) {
                        items.removeAt(pos)
                        notifyItemRemoved(pos)
                        onEntryDeleted?.invoke(removed)
                    } else {
                        Toast.makeText(ctx, "Couldn't delete this entry", Toast.LENGTH_SHORT).show()
                    }
                }
                .setNegativeButton("Cancel", null)
                .show()
            // Returning true consumes the long press, so the click listener does not also place a
            // call.
            true
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Shows seconds under a minute, and minutes plus any leftover seconds under an hour. Longer
     * calls show hours and minutes with the seconds dropped: 45 gives "45s", 120 gives "2m", 90
     * gives "1m 30s" and 3725 gives "1h 2m".
     */
    private fun formatDuration(seconds: Int): String = when {
        seconds < 60 -> "${seconds}s"
        seconds < 3600 -> {
            val m = seconds / 60
            val s = seconds % 60
            if (s == 0) "${m}m" else "${m}m ${s}s"
        }
        else -> "${seconds / 3600}h ${(seconds % 3600) / 60}m"
    }
}
