/*
 * Exposes the Application through get() once onCreate has run, and opens its single repository
 * lazily on first use.
 */
package com.brilevel.wallpapers

import android.app.Application

class App : Application() {
    val repository by lazy { AppRepository(this) }

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: App

        fun get(): App = instance
    }
}
