package com.example.mydialerapp.adapter

import android.provider.CallLog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.model.FrequentContact
import com.example.mydialerapp.ui.CallActionsSheet
import com.example.mydialerapp.ui.CallChooserDialog
import com.example.mydialerapp.util.AppSettings
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ContactPhotoUtils

/**
 * Horizontal row adapter for contact avatar + name.
 * Works for both Frequent and Favourite tabs.
 *
 * Tap                  → call chooser dialog (if enabled in settings), otherwise a direct call.
 * Long press frequent  → frequent options sheet, which may remove the entry.
 * Long press favourite → call-style options sheet.
 */
class FrequentContactAdapter(
    private val items: MutableList<FrequentContact>,
    private val isFavourites: Boolean = false,
    private val onEntryRemoved: ((FrequentContact) -> Unit)? = null
) : RecyclerView.Adapter<FrequentContactAdapter.FrequentViewHolder>() {

    /**
     * Holds the three row views so each bind avoids another findViewById lookup.
     */
    class FrequentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarPhoto: ImageView = view.findViewById(R.id.iv_avatar)
        val avatar: TextView = view.findViewById(R.id.tv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FrequentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_frequent_contact, parent, false)
        return FrequentViewHolder(view)
    }

    override fun onBindViewHolder(holder: FrequentViewHolder, position: Int) {
        val entry = items[position]

        // A blank name falls back to the number, and that same text feeds both the label and the
        // avatar.
        val displayName = entry.name.ifBlank { entry.number }
        holder.name.text = displayName
        ContactPhotoUtils.bind(
            holder.avatarPhoto, holder.avatar, entry.photoUri, displayName
        )

        holder.itemView.setOnClickListener { v ->
            val ctx = v.context
            if (AppSettings.confirmCallFromAvatar(ctx)) {
                CallChooserDialog.show(ctx, entry.name, entry.number, entry.photoUri)
            } else {
                CallUtils.placeCall(ctx, entry.number)
            }
        }
        holder.itemView.setOnLongClickListener { v ->
            if (isFavourites) {
                // Favourites keep the call-style sheet.
                CallActionsSheet.showForCall(
                    v.context,
                    CallEntry(
                        entry.name,
                        entry.number,
                        CallLog.Calls.OUTGOING_TYPE,
                        0L,
                        photoUri = entry.photoUri,
                        isFavourite = true
                    )
                )
            } else {
                // Frequent uses its own sheet; the callback drops the entry
                // from this strip and reports it to the owner.
                CallActionsSheet.showForFrequent(v.context, entry) {
                    // The position is read when the sheet reports back, not taken from the bind,
                    // because earlier removals shift rows. NO_POSITION means the row has left the
                    // adapter, so nothing is removed.
                    val pos = holder.bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        // This mutates the list the caller passed in, not a copy. The caller's
                        // list shrinks too.
                        val removed = items.removeAt(pos)
                        notifyItemRemoved(pos)
                        // Runs after the strip has already dropped the row, and hands over the
                        // removed element.
                        onEntryRemoved?.invoke(removed)
                    }
                }
            }
            // Returning true consumes the long press, so the tap listener does not fire as well.
            true
        }
    }

    override fun getItemCount() = items.size
}
