/*
 * Holds one message's address, body and date; the photo and id are optional.
 */
package com.example.mydialerapp.model

data class MessageEntry(
    val address: String,
    val body: String,
    val date: Long,
    val photoUri: String? = null,
    val id: Long = -1L
)
