/*
 * Backs a RecyclerView home list made of section headers, call rows, person rows and empty-state
 * messages, each with its own holder and layout. Call rows carry two pieces of shared state: a
 * selection map, which holds a row's grouped call ids under its lead entry id, and a single
 * inline-expanded row id. submit replaces the items and prunes both states. Binding reads the
 * state, and click handlers change it and then ask for the smallest rebind that works.
 * onSelectionChanged reports the selected row count after every change.
 */
package com.example.mydialerapp.adapter

import android.content.Context
import android.provider.CallLog
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.ui.CallActionsSheet
import com.example.mydialerapp.util.CallTimeFormatter
import com.example.mydialerapp.util.CallUtils
import com.example.mydialerapp.util.ClipboardUtils
import com.example.mydialerapp.util.ContactPhotoUtils
import com.example.mydialerapp.util.NavigationUtils
import com.example.mydialerapp.util.WhatsAppUtils

// Unified Home list. A tapped call row expands INLINE to show its recent calls
// with that number (right below the tapped row) together with quick actions.
class HomeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index in this list is the adapter position, so every notify call and bindingAdapterPosition
     * refers to it.
     */
    private val items = mutableListOf<HomeItem>()
    /**
     * Size counts rows, not calls, and LinkedHashMap keeps the order rows were picked in.
     */
    private val selected = LinkedHashMap<Long, List<Long>>()      // lead id -> grouped ids
    /**
     * At most one call row is expanded at a time, and null means none.
     */
    private var expandedCallId: Long? = null
    /**
     * Selection mode can stay on with an empty map, for example after selectAll on a list with no
     * call rows.
     */
    var selecting = false
        private set

    /**
     * Receives the selected row count while selecting, and 0 otherwise.
     */
    var onSelectionChanged: ((Int) -> Unit)? = null
    fun selectedCount() = selected.size
    /**
     * Flattens in selection order, so rows holding [5, 6] and [9] give [5, 6, 9].
     */
    fun selectedCallIds(): List<Long> = selected.values.flatten()
    private fun selectableCount() = items.count { it is HomeItem.Call }
    /**
     * An empty selection never counts as all selected, even when the list has no call rows.
     */
    fun allSelected() = selected.isNotEmpty() && selected.size == selectableCount()

    /**
     * Rebinds everything because every call row must show its select circle.
     */
    fun selectAll() {
        selecting = true
        items.forEach { if (it is HomeItem.Call) selected[it.entry.id] = it.ids }
        notifyDataSetChanged(); notifySelection()
    }

    /**
     * Returning early when already idle skips a full rebind and a redundant callback.
     */
    fun clearSelection() {
        if (!selecting && selected.isEmpty()) return
        selecting = false
        selected.clear()
        notifyDataSetChanged(); notifySelection()
    }

    /**
     * remove returns null when the row was not selected, which adds it instead. Deselecting the
     * last row leaves selection mode through clearSelection so every row hides its circles.
     * Otherwise only this row rebinds.
     */
    private fun toggle(item: HomeItem.Call, pos: Int) {
        if (selected.remove(item.entry.id) == null) selected[item.entry.id] = item.ids
        if (selected.isEmpty()) { clearSelection(); return }
        notifyItemChanged(pos); notifySelection()
    }

    /**
     * Collapses any expansion, since bindCall never shows the panel while selecting.
     */
    private fun startSelection(item: HomeItem.Call) {
        selecting = true
        expandedCallId = null
        selected[item.entry.id] = item.ids
        notifyDataSetChanged(); notifySelection()
    }

    private fun notifySelection() { onSelectionChanged?.invoke(if (selecting) selected.size else 0) }

    /**
     * Replaces the items wholesale and then reconciles the expanded row and the selection against
     * the new list.
     */
    fun submit(newItems: List<HomeItem>) {
        items.clear()
        items.addAll(newItems)
        // Drop the expanded row if its call disappeared.
        if (expandedCallId != null && items.none { it is HomeItem.Call && it.entry.id == expandedCallId }) {
            expandedCallId = null
        }
        // Prune selections whose lead row disappeared; keep the rest ACROSS list
        // updates.
        if (selecting) {
            // If two call rows share a lead id, associateBy keeps the last one.
            val present = items.filterIsInstance<HomeItem.Call>().associateBy { it.entry.id }
            val keep = selected.keys.filter { present.containsKey(it) }
            // Refreshes each kept row's ids from the new list, so lead 7 holding [7, 8] becomes
            // [7, 8, 12] if the new grouping adds 12.
            val regrouped = keep.associate { it to present[it]!!.ids }
            selected.clear(); selected.putAll(regrouped)
            // When nothing survives, selection mode ends and the callback reports 0.
            if (selected.isEmpty()) selecting = false
            notifySelection()
        }
        // Full rebind, because positions can shift arbitrarily between lists.
        notifyDataSetChanged()
    }

    /**
     * Both branches yield -1 when there is no match, which equals RecyclerView.NO_POSITION.
     */
    private fun positionOfCall(id: Long?): Int {
        if (id == null) return RecyclerView.NO_POSITION
        return items.indexOfFirst { it is HomeItem.Call && it.entry.id == id }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is HomeItem.Section -> TYPE_SECTION
        is HomeItem.Call    -> TYPE_CALL
        is HomeItem.Person  -> TYPE_PERSON
        is HomeItem.Empty   -> TYPE_EMPTY
    }

    /**
     * Every view type that is not a known constant, TYPE_EMPTY included, gets the empty-state
     * holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inf = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SECTION -> SectionVH(inf.inflate(R.layout.item_section_header, parent, false))
            TYPE_CALL    -> CallVH(inf.inflate(R.layout.item_call, parent, false))
            TYPE_PERSON  -> PersonVH(inf.inflate(R.layout.item_person, parent, false))
            else         -> EmptyVH(inf.inflate(R.layout.item_empty, parent, false))
        }
    }

    /**
     * The holder casts hold only because getItemViewType and onCreateViewHolder map each item kind
     * to the same holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HomeItem.Section -> (holder as SectionVH).title.text = item.title
            is HomeItem.Empty   -> (holder as EmptyVH).text.text = item.message
            is HomeItem.Call    -> bindCall(holder as CallVH, item)
            is HomeItem.Person  -> bindPerson(holder as PersonVH, item)
        }
    }

    private fun bindCall(holder: CallVH, item: HomeItem.Call) {
        val c = item.entry
        val count = item.count
        val ctx = holder.itemView.context

        // Falls back to the number, then to "Unknown". A group of 3 calls shows as "Ann (3)".
        val name = c.name.ifBlank { c.number.ifBlank { "Unknown" } }
        holder.name.text = if (count > 1) "$name ($count)" else name
        ContactPhotoUtils.bind(holder.avatarPhoto, holder.avatar, c.photoUri, name)

        // Rejected calls share the missed icon and red tint. Every type other than missed,
        // rejected or incoming gets the outgoing icon.
        val isMissed = c.type == CallLog.Calls.MISSED_TYPE || c.type == CallLog.Calls.REJECTED_TYPE
        val iconRes = when {
            isMissed -> R.drawable.ic_call_missed
            c.type == CallLog.Calls.INCOMING_TYPE -> R.drawable.ic_call_received
            else -> R.drawable.ic_call_made
        }
        val tint = ContextCompat.getColor(ctx, if (isMissed) R.color.missed_red else R.color.text_secondary)
        holder.direction.setImageResource(iconRes)
        holder.direction.setColorFilter(tint)
        holder.time.setTextColor(tint)
        val whenText = CallTimeFormatter.relativeLabel(c.date)
        // A non-blank label is prefixed, giving for example "Mobile • " followed by the relative
        // time.
        holder.time.text = if (c.label.isNotBlank()) "${c.label} • $whenText" else whenText

        val isSelected = selected.containsKey(c.id)
        holder.itemView.setBackgroundResource(
            if (isSelected) R.drawable.card_row_selected_bg else R.drawable.card_row_bg
        )
        holder.check.visibility = if (isSelected) View.VISIBLE else View.GONE
        // Every call row shows a circle in selection mode, and only selected rows show it filled
        // and tinted.
        holder.select.visibility = if (selecting) View.VISIBLE else View.GONE
        holder.select.setImageResource(
            if (isSelected) R.drawable.ic_check_circle else R.drawable.ic_circle_outline
        )
        holder.select.setColorFilter(
            ContextCompat.getColor(ctx, if (isSelected) R.color.accent_blue else R.color.text_secondary)
        )
        // The phone glyph only earns space outside selection mode.
        holder.callIcon.visibility = if (selecting) View.GONE else View.VISIBLE

        // ---- inline expansion ----
        val wasExpanded = expandedCallId == c.id && c.id >= 0
        // Expansion needs a matching id, a non-negative id and selection mode off.
        val expand = !selecting && wasExpanded
        if (expand) {
            // Holders are recycled across rows, so the panel's contents and listeners are rebound
            // on every bind.
            val panel = holder.ensurePanel()
            panel.visibility = View.VISIBLE
            fillHistory(panel.findViewById(R.id.inline_history), item.calls)

            panel.findViewById<View>(R.id.action_whatsapp).setOnClickListener { v ->
                WhatsAppUtils.openWhatsAppChat(v.context, c.number)
            }
            panel.findViewById<View>(R.id.action_message).setOnClickListener { v ->
                NavigationUtils.openMessages(v.context, c.number)
            }
            panel.findViewById<View>(R.id.action_history).setOnClickListener { v ->
                NavigationUtils.openContactDetail(v.context, c.name, c.number)
            }
            panel.findViewById<View>(R.id.action_copy).setOnClickListener { v ->
                ClipboardUtils.copyNumber(v.context, c.number)
            }
        } else {
            // A recycled holder may still show a panel inflated for another row. The panel is null
            // if this holder never expanded.
            holder.panel?.visibility = View.GONE
        }

        // ---- interactions ----
        holder.rowMain.setOnClickListener {
            // The position is read at click time, because the bind-time position may be stale
            // after list changes.
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (selecting) {
                toggle(item, pos)
            } else {
                // Tapping the expanded row collapses it, and tapping another row moves the
                // expansion. With row 4 expanded, tapping row 9 rebinds 4 and 9. Tapping row 4
                // again rebinds it once, because old equals pos.
                val old = positionOfCall(expandedCallId)
                expandedCallId = if (expandedCallId == c.id) null else c.id
                if (old != RecyclerView.NO_POSITION) notifyItemChanged(old)
                if (old != pos) notifyItemChanged(pos)
            }
        }
        // Returning true consumes the long press, so no click fires after it.
        holder.rowMain.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener true
            it.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            if (selecting) toggle(item, pos) else startSelection(item)
            true
        }
        // Outside selection mode the avatar opens contact detail instead of toggling the
        // expansion.
        holder.avatarBox.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (selecting) toggle(item, pos)
            else NavigationUtils.openContactDetail(it.context, c.name, c.number)
        }
        // The avatar long press reuses the row's long-press logic.
        holder.avatarBox.setOnLongClickListener { holder.rowMain.performLongClick() }
        holder.select.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) toggle(item, pos)
        }
        // The icon is hidden while selecting, so it only places calls outside selection mode.
        holder.callIcon.setOnClickListener { CallUtils.placeCall(it.context, c.number) }
    }

    /**
     * Person rows take part in neither selection nor expansion.
     */
    private fun bindPerson(holder: PersonVH, item: HomeItem.Person) {
        val name = item.name.ifBlank { item.number }
        holder.name.text = name
        ContactPhotoUtils.bind(holder.avatarPhoto, holder.avatar, item.photoUri, name)

        // The subtitle is hidden when blank, so an empty line takes no space.
        if (item.subtitle.isBlank()) {
            holder.subtitle.visibility = View.GONE
        } else {
            holder.subtitle.visibility = View.VISIBLE
            holder.subtitle.text = item.subtitle
        }

        // Distinct one-tap action: place the call immediately.
        holder.callIcon.setOnClickListener { CallUtils.placeCall(it.context, item.number) }
        holder.itemView.setOnClickListener {
            NavigationUtils.openContactDetail(it.context, item.name, item.number)
        }
        holder.avatarBox.setOnClickListener {
            NavigationUtils.openContactDetail(it.context, item.name, item.number)
        }
        // Builds an outgoing CallEntry with date 0 and isContactOnly set, so the call action sheet
        // can be shown for a contact with no call record.
        holder.itemView.setOnLongClickListener {
            CallActionsSheet.showForCall(
                it.context,
                CallEntry(
                    name = item.name,
                    number = item.number,
                    type = CallLog.Calls.OUTGOING_TYPE,
                    date = 0L,
                    photoUri = item.photoUri,
                    isContactOnly = true
                )
            )
            true
        }
    }

    /** Recent call history rendered inline under one expanded row, capped at INLINE_HISTORY_MAX rows. */
    private fun fillHistory(box: LinearLayout, calls: List<CallEntry>) {
        // Clears rows left from an earlier bind, because the panel is reused.
        box.removeAllViews()
        val ctx = box.context
        val inf = LayoutInflater.from(ctx)
        val red = ContextCompat.getColor(ctx, R.color.missed_red)
        val primary = ContextCompat.getColor(ctx, R.color.text_primary)
        val secondary = ContextCompat.getColor(ctx, R.color.text_secondary)
        for (c in calls.take(INLINE_HISTORY_MAX)) {
            val row = inf.inflate(R.layout.item_inline_call, box, false)
            // Rejected includes blocked. Missed includes incoming calls that lasted 0 seconds, and
            // missed is checked first, so such a call reads "Missed call".
            val incoming = c.type == CallLog.Calls.INCOMING_TYPE
            val rejected = c.type == CallLog.Calls.REJECTED_TYPE ||
                c.type == CallLog.Calls.BLOCKED_TYPE
            val missed = c.type == CallLog.Calls.MISSED_TYPE ||
                (incoming && c.durationSeconds == 0)
            val dur = CallTimeFormatter.duration(c.durationSeconds)
            val label = when {
                missed -> "Missed call"
                rejected -> "Declined"
                incoming -> "Incoming · $dur"
                // A 0-second outgoing call falls through to "Not answered" but is not counted as
                // bad, so it keeps the normal colours.
                c.durationSeconds > 0 -> "Outgoing · $dur"
                else -> "Outgoing · Not answered"
            }
            val bad = missed || rejected
            row.findViewById<ImageView>(R.id.iv_type).apply {
                setImageResource(
                    when {
                        bad -> R.drawable.ic_call_missed
                        incoming -> R.drawable.ic_call_received
                        else -> R.drawable.ic_call_made
                    }
                )
                setColorFilter(if (bad) red else secondary)
            }
            row.findViewById<TextView>(R.id.tv_kind).apply {
                text = label
                setTextColor(if (bad) red else primary)
            }
            row.findViewById<TextView>(R.id.tv_when).text =
                CallTimeFormatter.fullLabel(c.date)
            box.addView(row)
        }
        // With 14 calls, 10 rows are shown and then "+4 more — tap History".
        if (calls.size > INLINE_HISTORY_MAX) {
            val more = TextView(ctx).apply {
                text = "+${calls.size - INLINE_HISTORY_MAX} more — tap History"
                setTextColor(secondary)
                textSize = 13f
                // Converts 14dp to pixels. At density 2.0 this gives 28px sides, 9px top and 14px
                // bottom.
                val p = (14 * ctx.resources.displayMetrics.density).toInt()
                setPadding(p, p / 3, p, p / 2)
            }
            box.addView(more)
        }
    }

    class SectionVH(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_section)
    }

    class PersonVH(view: View) : RecyclerView.ViewHolder(view) {
        val avatarBox: View = view.findViewById(R.id.avatar_box)
        val avatarPhoto: ImageView = view.findViewById(R.id.iv_avatar)
        val avatar: TextView = view.findViewById(R.id.tv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
        val subtitle: TextView = view.findViewById(R.id.tv_subtitle)
        val callIcon: ImageView = view.findViewById(R.id.iv_call_icon)
    }

    class EmptyVH(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_empty)
    }

    /**
     * Holds call row views. The expansion panel stays uninflated until ensurePanel is first
     * called.
     */
    class CallVH(view: View) : RecyclerView.ViewHolder(view) {
        val rowMain: View = view.findViewById(R.id.row_main)
        val avatarBox: View = view.findViewById(R.id.avatar_box)
        val avatarPhoto: ImageView = view.findViewById(R.id.iv_avatar)
        val avatar: TextView = view.findViewById(R.id.tv_avatar)
        val name: TextView = view.findViewById(R.id.tv_name)
        val direction: ImageView = view.findViewById(R.id.iv_direction)
        val time: TextView = view.findViewById(R.id.tv_time)
        val callIcon: ImageView = view.findViewById(R.id.iv_call_icon)
        val check: View = view.findViewById(R.id.iv_check)
        val select: ImageView = view.findViewById(R.id.iv_select)
        /**
         * A ViewStub can be inflated only once, which is why the inflated panel is cached below.
         */
        private val stub: ViewStub = view.findViewById(R.id.expand_stub)
        var panel: View? = null
            private set

        /** Inflate the expansion panel lazily (only when a row first expands). */
        fun ensurePanel(): View {
            // Later calls return the cached panel instead of inflating again.
            var p = panel
            if (p == null) {
                p = stub.inflate()
                panel = p
            }
            return p
        }
    }

    companion object {
        /**
         * View type constants must stay distinct, because onCreateViewHolder tells holders apart
         * by these values.
         */
        private const val TYPE_SECTION = 0
        private const val TYPE_CALL = 1
        private const val TYPE_PERSON = 2
        private const val TYPE_EMPTY = 3

        /** How many history rows to render inline before pointing at History. */
        private const val INLINE_HISTORY_MAX = 10
    }
}
