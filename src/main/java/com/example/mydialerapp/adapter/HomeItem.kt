package com.example.mydialerapp.adapter

import com.example.mydialerapp.model.CallEntry

/**
 * List item types for the home list.
 */
sealed class HomeItem {
    /** Section header with a title. */
    data class Section(val title: String) : HomeItem()

    /**
     * As a data class, two rows with equal name, number, photo and subtitle compare equal.
     */
    data class Person(
        val name: String,
        val number: String,
        val photoUri: String?,
        val subtitle: String
    ) : HomeItem()

    /**
     * A call row. Several calls can be folded into one row with [count] > 1;
     * [entry] is the one shown for the row.
     */
    data class Call(
        val entry: CallEntry,
        val count: Int = 1,
        /** Ids of every call backing this row. */
        val ids: List<Long> = listOf(entry.id),
        /** The calls folded into this row; defaults to just [entry]. */
        val calls: List<CallEntry> = listOf(entry)
    ) : HomeItem()

    /**
     * A new HomeItem subclass needs a branch in every exhaustive when over HomeItem.
     */
    data class Empty(val message: String) : HomeItem()
}
