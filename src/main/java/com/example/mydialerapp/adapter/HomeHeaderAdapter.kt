/*
 * Shows a Home header as a single item whose count follows the visible flag, so toggling that flag
 * inserts or removes position 0. setData keeps copies of both contact lists, and each bind picks
 * one by showFavourites, fills the horizontal strip or an empty message, and wires the tabs. A tab
 * click flips showFavourites and rebinds item 0, which restyles the tabs and rebuilds the strip.
 * The strip adapter edits the same frequent list instance, and its removal callback rebinds the
 * header when that list runs empty.
 */
package com.example.mydialerapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.mydialerapp.R
import com.example.mydialerapp.model.FrequentContact

/**
 * Combined header for the Home screen: a Frequent/Favourites tab row,
 * the contact strip for the selected tab, and the "View Contacts" button.
 */
class HomeHeaderAdapter(
    private val onViewContacts: () -> Unit
) : RecyclerView.Adapter<HomeHeaderAdapter.HeaderVH>() {

    class HeaderVH(view: View) : RecyclerView.ViewHolder(view) {
        val tabFrequent: TextView = view.findViewById(R.id.tab_frequent)
        val tabFavourites: TextView = view.findViewById(R.id.tab_favourites)
        val viewContacts: TextView = view.findViewById(R.id.btn_view_contacts)
        val people: RecyclerView = view.findViewById(R.id.recycler_people)
        val empty: TextView = view.findViewById(R.id.tv_people_empty)
    }

    private var frequent: MutableList<FrequentContact> = mutableListOf()
    private var favourites: MutableList<FrequentContact> = mutableListOf()
    private var showFavourites = false

    /** Whether the whole header row (one item) is currently shown. */
    var visible: Boolean = true
        set(value) {
            // Skipping unchanged values keeps notifications matched to getItemCount, since a
            // repeated true would announce a second insert while the count stays at 1.
            if (field == value) return
            // The field must change before notifying, because RecyclerView reads getItemCount
            // after an insert or remove notice.
            field = value
            if (value) notifyItemInserted(0) else notifyItemRemoved(0)
        }

    /** Replaces the underlying data; rebinds the header only if it's currently visible. */
    fun setData(frequent: List<FrequentContact>, favourites: List<FrequentContact>) {
        this.frequent = frequent.toMutableList()
        this.favourites = favourites.toMutableList()
        // While hidden there is no item 0, so a change notice for it would not match the adapter's
        // count of zero.
        if (visible) notifyItemChanged(0)
    }

    override fun getItemCount(): Int = if (visible) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_home_header, parent, false)
        // The layout manager is set once per holder here, because bind only swaps the strip's
        // adapter.
        return HeaderVH(view).also { vh ->
            vh.people.layoutManager =
                LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    override fun onBindViewHolder(holder: HeaderVH, position: Int) {
        // Each bind reapplies the tab styling and rebuilds the strip.
        styleTab(holder.tabFrequent, !showFavourites)
        styleTab(holder.tabFavourites, showFavourites)

        holder.tabFrequent.setOnClickListener {
            // A click on the tab that is already selected does nothing, so no needless rebind
            // happens.
            if (showFavourites) {
                showFavourites = false
                notifyItemChanged(0)
            }
        }
        holder.tabFavourites.setOnClickListener {
            if (!showFavourites) {
                showFavourites = true
                notifyItemChanged(0)
            }
        }
        holder.viewContacts.setOnClickListener { onViewContacts() }

        val list = if (showFavourites) favourites else frequent
        if (list.isEmpty()) {
            holder.people.visibility = View.GONE
            holder.empty.visibility = View.VISIBLE
            holder.empty.setText(
                if (showFavourites) R.string.no_favourites_yet else R.string.no_frequent_yet
            )
        } else {
            holder.people.visibility = View.VISIBLE
            holder.empty.visibility = View.GONE
            // A new strip adapter is built on every bind and shares the list instance, so its
            // removeAt already changes this adapter's frequent list.
            holder.people.adapter = FrequentContactAdapter(list, showFavourites) { removed ->
                // Removed from Frequent locally; rebind to show the empty
                // message once nothing is left.
                frequent.remove(removed)
                // Removing the last frequent entry rebinds the header, which takes the empty
                // branch and shows no_frequent_yet.
                if (frequent.isEmpty()) notifyItemChanged(0)
            }
        }
    }

    /**
     * The selected tab gets the highlight background and accent color, while the other clears its
     * background and uses the secondary color.
     */
    private fun styleTab(tab: TextView, selected: Boolean) {
        val ctx = tab.context
        if (selected) {
            tab.setBackgroundResource(R.drawable.tab_selected_bg)
            tab.setTextColor(ContextCompat.getColor(ctx, R.color.accent_blue))
        } else {
            tab.background = null
            tab.setTextColor(ContextCompat.getColor(ctx, R.color.text_secondary))
        }
    }
}
