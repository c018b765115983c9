/*
 * Pairs a contact's name with one number and an optional photo URI.
 */
package com.example.mydialerapp.model

data class ContactEntry(
    val name: String,
    val number: String,
    val photoUri: String? = null
)
