package com.example.mydialerapp.util

import com.example.mydialerapp.model.CallEntry
import com.example.mydialerapp.model.ContactEntry
import com.example.mydialerapp.model.FrequentContact

/**
 * Process-wide snapshot of the home screen's data. No business logic — pure
 * UI cache.
 */
object HomeCache {
    /**
     * Volatile so a snapshot written on one thread is seen by readers on others; replacing the
     * whole object keeps all four lists from one write.
     */
    @Volatile
    var snapshot: Snapshot? = null

    data class Snapshot(
        val contacts: List<ContactEntry>,
        val calls: List<CallEntry>,
        val frequent: List<FrequentContact>,
        val favourites: List<FrequentContact>
    )
}
