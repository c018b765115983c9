/*
 * Holds a contact's call count and total call seconds, plus an optional photo and last call date.
 */
package com.example.mydialerapp.model

data class FrequentContact(
    val name: String,
    val number: String,
    val callCount: Int,
    val totalDurationSeconds: Int,
    val photoUri: String? = null,
    val lastCallDate: Long = 0L
)
