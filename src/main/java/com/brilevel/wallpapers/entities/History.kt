/*
 * One history row as read from the history table, whose thumb may be null.
 */
package com.brilevel.wallpapers.entities

data class History(val id: Long, val url: String, val thumb: String?)
