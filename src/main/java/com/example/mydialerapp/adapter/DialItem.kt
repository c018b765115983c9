package com.example.mydialerapp.adapter

/**
 * Smart-dial item. [Section] is a header row; [Match] carries one contact plus
 * the optional ranges to highlight in its title and subtitle; [CreateContact]
 * is the "create contact" row for the typed number.
 */
sealed class DialItem {
    data class Section(val title: String) : DialItem()

    /**
     * Key must be unique among matches, since the adapter tracks the one expanded row by key and
     * every match with that key shows as expanded.
     */
    data class Match(
        val key: String,              // uniqueness + expansion key
        val name: String,
        val number: String,            // dial target
        val photoUri: String?,
        val title: String,
        val subtitle: String,
        val nameHighlight: IntRange? = null,
        val subtitleHighlight: IntRange? = null
    ) : DialItem()

    data class CreateContact(val number: String) : DialItem()
}
