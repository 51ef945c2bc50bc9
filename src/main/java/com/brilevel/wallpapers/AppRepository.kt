/*
 * Keeps two SQLite tables of the same shape, history and favorite. Public reads pass an optional
 * where clause to getHistories or getFavs. Their shared read queries id, url and thumb sorted by
 * id and maps each cursor row through a lambda. Single lookups keep the first row, or null when
 * none matches.
 */
package com.brilevel.wallpapers

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.brilevel.wallpapers.entities.Favorite
import com.brilevel.wallpapers.entities.History
import com.brilevel.wallpapers.entities.Image

/**
 * The app's stored history and favourites, in SQLite. One per App: get() hands out App's.
 */
class AppRepository(context: Context) : SQLiteOpenHelper(context, "wallpapers.db", null, 1) {
    /**
     * Runs only when the database file is first created. With id as the primary key, each table
     * holds at most one row per id.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE history(id INTEGER PRIMARY KEY, url TEXT NOT NULL, thumb TEXT)")
        db.execSQL("CREATE TABLE favorite(id INTEGER PRIMARY KEY, url TEXT NOT NULL, thumb TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun getHistory(id: Long): History? = getHistories("id = ?", arrayOf(id.toString())).firstOrNull()

    fun getHistories(): List<History> = getHistories(null, null)

    fun getFav(id: Long): Favorite? = getFavs("id = ?", arrayOf(id.toString())).firstOrNull()

    fun getFavs(): List<Favorite> = getFavs(null, null)

    fun addFav(image: Image) {
        val values = ContentValues()
        values.put("id", image.id)
        values.put("url", image.url)
        values.put("thumb", image.thumb)
        // CONFLICT_REPLACE turns a repeated id into an overwrite, so favouriting the same image
        // twice still leaves one row.
        writableDatabase.insertWithOnConflict("favorite", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun removeFav(id: Long) {
        writableDatabase.delete("favorite", "id = ?", arrayOf(id.toString()))
    }

    private fun getHistories(where: String?, args: Array<String>?) =
        read("history", where, args) { History(it.getLong(0), it.getString(1), it.getString(2)) }

    private fun getFavs(where: String?, args: Array<String>?) =
        read("favorite", where, args) { Favorite(it.getLong(0), it.getString(1), it.getString(2)) }

    private fun <T> read(table: String, where: String?, args: Array<String>?, row: (Cursor) -> T): List<T> =
        readableDatabase.query(table, arrayOf("id", "url", "thumb"), where, args, null, null, "id").use { cursor ->
            val rows = ArrayList<T>()
            // The row lambdas read columns 0, 1 and 2, which works only because the projection
            // lists id, url and thumb in that order. use closes the cursor even when a mapping
            // throws.
            while (cursor.moveToNext()) rows.add(row(cursor))
            rows
        }

    companion object {
        fun get(): AppRepository = App.get().repository
    }
}
