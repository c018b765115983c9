/*
 * Shows a list of blocked numbers in a RecyclerView, each row with a one-character avatar, a name
 * line, an optional number line and an unblock control. The adapter edits the caller's list in
 * place. Tapping unblock removes the entry from that list, animates the row's removal and then
 * passes the removed entry to the callback, so the callback sees a list that no longer holds it.
 */
package com.example.mydialerapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import java.util.Locale

class BlockedNumberAdapter(
    private val items: MutableList<BlockedNumber>,
    private val onUnblock: (BlockedNumber) -> Unit
) : RecyclerView.Adapter<BlockedNumberAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: TextView = view.findViewById(R.id.tv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
        val number: TextView = view.findViewById(R.id.tv_number)
        val unblock: TextView = view.findViewById(R.id.btn_unblock)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_blocked_number, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        val displayNameText = item.displayName.ifBlank { item.number }

        // The avatar is the first letter or digit of the shown text, upper-cased with the root
        // locale: "+1 555" gives "1", and text with no letter or digit gives "#".
        holder.avatar.text = displayNameText.firstOrNull { it.isLetterOrDigit() }
            ?.toString()?.uppercase(Locale.ROOT) ?: "#"
        holder.name.text = displayNameText

        // Show the raw number as secondary text only when there IS a separate
        // display name to show it with; otherwise the main name above already
        // IS the number.
        if (item.displayName.isBlank()) {
            holder.number.visibility = View.GONE
        } else {
            holder.number.visibility = View.VISIBLE
            holder.number.text = item.number
        }

        holder.unblock.setOnClickListener {
            // The position is read at click time rather than captured at bind, because earlier
            // removals shift the rows. NO_POSITION means the row is already leaving, so the click
            // is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            val removed = items[pos]
            items.removeAt(pos)
            notifyItemRemoved(pos)
            onUnblock(removed)
        }
    }
}
