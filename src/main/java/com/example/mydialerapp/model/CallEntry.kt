/*
 * Holds one call entry's name, number, type and date; the other fields default to zero, null,
 * empty, false or -1.
 */
package com.example.mydialerapp.model

data class CallEntry(
    val name: String,
    val number: String,
    val type: Int,
    val date: Long,
    val durationSeconds: Int = 0,
    val photoUri: String? = null,
    val isContactOnly: Boolean = false,
    val id: Long = -1L,
    val label: String = "",
    val isFavourite: Boolean = false
)
