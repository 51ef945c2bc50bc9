/*
 * One stored favourite row: image id, url and an optional thumb.
 */
package com.brilevel.wallpapers.entities

data class Favorite(val id: Long, val url: String, val thumb: String?)
