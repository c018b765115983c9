/*
 * Renders a flat list of DialItem values as three row kinds and keeps at most one Match row
 * expanded by remembering its key rather than its position. submit replaces the whole list and
 * redraws every row. It clears the remembered key when no Match with that key is left. Tapping a
 * match row toggles its panel and redraws only the old and new rows. The panel buttons pass the
 * row's number or name to the util objects. Each Match's highlight ranges become bold colored
 * spans, or are ignored when they don't fit the text.
 */
package com.example.mydialerapp.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ClipboardUtils
import com.example.mydialerapp.util.ContactLookupUtils
import com.example.mydialerapp.util.ContactPhotoUtils
import com.example.mydialerapp.util.NavigationUtils
import com.example.mydialerapp.util.WhatsAppUtils

/**
 * Smart-dial results adapter: section headers, highlighted matches with an
 * expandable action panel, and a create-contact row.
 */
class DialMatchAdapter(
    private val onCardTap: (DialItem.Match) -> Unit = {}
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Only submit replaces these contents, so positions looked up in click handlers refer to the
    // list as last submitted.
    private val items = mutableListOf<DialItem>()
    /** Key of the currently-expanded match, or null when all are collapsed. */
    private var expandedKey: String? = null

    // Expansion survives a new list only if a Match with the same key is still present. For
    // example, typing one more digit that still matches the expanded contact keeps its panel open.
    fun submit(newItems: List<DialItem>) {
        items.clear()
        items.addAll(newItems)
        if (expandedKey != null && items.none { it is DialItem.Match && it.key == expandedKey }) {
            expandedKey = null
        }
        // A full redraw is used because no diffing is done, and it reapplies the panel visibility
        // on every bound row.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    // The codes are the companion constants, and onCreateViewHolder maps them back to holders.
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is DialItem.Section -> TYPE_SECTION
        is DialItem.Match -> TYPE_MATCH
        is DialItem.CreateContact -> TYPE_CREATE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SECTION -> SectionVH(inf.inflate(R.layout.item_section_header, parent, false))
            TYPE_CREATE -> CreateVH(inf.inflate(R.layout.item_dial_action, parent, false))
            else -> MatchVH(inf.inflate(R.layout.item_dial_match, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is DialItem.Section -> (holder as SectionVH).title.text = item.title

            is DialItem.CreateContact -> {
                // The listener is reassigned on each bind, so a recycled row always acts on its
                // current item's number.
                holder.itemView.setOnClickListener { v ->
                    ContactLookupUtils.openEditOrAddContact(v.context, null, "", item.number)
                }
            }

            is DialItem.Match -> bindMatch(holder as MatchVH, item)
        }
    }

    // ---- Match bind + expansion ---------------------------------------------------------
    private fun bindMatch(holder: MatchVH, item: DialItem.Match) {
        val ctx = holder.itemView.context
        val hl = ContextCompat.getColor(ctx, R.color.match_highlight)

        holder.name.text = highlight(item.title, item.nameHighlight, hl)
        // The visibility is set in both branches because a recycled holder may have been hidden by
        // an earlier bind.
        if (item.subtitle.isBlank()) {
            holder.number.visibility = View.GONE
        } else {
            holder.number.visibility = View.VISIBLE
            holder.number.text = highlight(item.subtitle, item.subtitleHighlight, hl)
        }

        // "#" stands in as the name passed to ContactPhotoUtils.bind when the contact name is
        // blank.
        ContactPhotoUtils.bind(
            holder.avatarPhoto, holder.avatar, item.photoUri,
            item.name.ifBlank { "#" }
        )

        // Expansion state for this bind pass.
        holder.panel.visibility = if (item.key == expandedKey) View.VISIBLE else View.GONE

        // Tap row → expand/collapse (resolves position at click time for stability).
        holder.rowMain.setOnClickListener {
            // The position is read at click time, and NO_POSITION means the holder is no longer
            // bound to an item, so the tap is dropped.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            // prevPos is found before expandedKey changes. With row 2 expanded, tapping row 5
            // gives prevPos 2, and rows 2 and 5 redraw. Tapping row 5 again gives prevPos 5, sets
            // the key to null, and redraws row 5 only once.
            val prevPos = items.indexOfFirst { it is DialItem.Match && it.key == expandedKey }
            expandedKey = if (expandedKey == item.key) null else item.key
            if (prevPos >= 0) notifyItemChanged(prevPos)
            if (prevPos != pos) notifyItemChanged(pos)
            // The callback fires only when a row expands, never on collapse.
            if (expandedKey != null) onCardTap(item)
        }

        // Avatar box → open real contact card.
        holder.avatarBox.setOnClickListener {
            // The name and number come from the item captured at bind time.
            NavigationUtils.openContactDetail(it.context, item.name, item.number)
        }

        // Call / Video / Message — existing utils.
        holder.callIcon.setOnClickListener { CallUtils.placeCall(it.context, item.number) }
        holder.video.setOnClickListener { CallUtils.placeVideoCall(it.context, item.number) }
        holder.message.setOnClickListener { NavigationUtils.openMessages(it.context, item.number) }

        // WhatsApp chat — existing utils.
        holder.whatsapp.setOnClickListener { WhatsAppUtils.openWhatsAppChat(it.context, item.number) }

        // Contact detail — same open path as avatar tap.
        holder.history.setOnClickListener {
            NavigationUtils.openContactDetail(it.context, item.name, item.number)
        }

        // Copy number.
        holder.copy.setOnClickListener { ClipboardUtils.copyNumber(it.context, item.number) }
    }

    /** Bold [R.color.match_highlight] span over [range]; plain text when no/invalid range. */
    private fun highlight(text: String, range: IntRange?, color: Int): CharSequence {
        // The range is inclusive and must lie inside the text. For example, with title "Anna" and
        // range 1..2, the spans cover 1 until 3, which is "nn". A range of 2..4 is rejected
        // because 4 >= 4, and an empty range such as 3..2 is also rejected.
        if (range == null || range.first < 0 || range.last >= text.length || range.isEmpty()) return text
        // Two separate spans with identical bounds give color and bold together. The exclusive
        // flags stop them spreading to inserted text.
        return SpannableString(text).apply {
            setSpan(
                ForegroundColorSpan(color),
                range.first, range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                range.first, range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    class SectionVH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_section)
    }

    // Views are looked up once per holder and reused on every bind.
    class MatchVH(view: View) : RecyclerView.ViewHolder(view) {
        val rowMain: View = view.findViewById(R.id.row_main)
        val avatarBox: View = view.findViewById(R.id.avatar_box)
        val avatarPhoto: ImageView = view.findViewById(R.id.iv_avatar)
        val avatar: TextView = view.findViewById(R.id.tv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
        val number: TextView = view.findViewById(R.id.tv_number)
        val callIcon: ImageView = view.findViewById(R.id.iv_call_icon)
        val panel: View = view.findViewById(R.id.expand_panel)
        val video: View = view.findViewById(R.id.action_video)
        val message: View = view.findViewById(R.id.action_message)
        val whatsapp: View = view.findViewById(R.id.action_whatsapp)
        val history: View = view.findViewById(R.id.action_history)
        val copy: View = view.findViewById(R.id.action_copy)
    }

    class CreateVH(view: View) : RecyclerView.ViewHolder(view)

    // These values are used only as view-type codes within this adapter.
    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_MATCH = 1
        private const val TYPE_CREATE = 2
    }
}
