/*
 * Holds one blocked entry: its shown name, its number and a key.
 */
package com.example.mydialerapp.adapter

data class BlockedNumber(val displayName: String, val number: String, val key: String)
