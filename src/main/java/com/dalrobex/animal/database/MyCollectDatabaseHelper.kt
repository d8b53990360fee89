/*
 * Stores and reads Collect records in the table collect of the file geography_collect.db, which
 * SQLiteOpenHelper opens at schema version 1. The helper never creates that table, so the file
 * must already contain it before the first call, for example by running copyDatabaseFromRaw with
 * this file name; otherwise every query fails with a missing-table error. Writes map every Collect
 * field except collectId onto columns, and reads map each cursor row back onto a Collect in
 * constructor order. Rows are selected either by collect_id or by collect_imageid.
 */
package com.dalrobex.animal.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * 收藏数据库操作类
 */
class MyCollectDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, "geography_collect.db", null, 1) {

    // 定义数据库表和列名
    companion object {
        /**
         * These column names are shared by every query and every ContentValues map below, so each
         * one must match a column name in the prebuilt file.
         */
        const val TABLE_NAME = "collect"
        const val COLUMN_COLLECT_ID = "collect_id"
        const val COLUMN_COLLECT_COPYRIGHT = "collect_copyright"
        const val COLUMN_COLLECT_IMAGEID = "collect_imageid"
        const val COLUMN_COLLECT_TITLE = "collect_title"
        const val COLUMN_COLLECT_CONTENT = "collect_content"
        const val COLUMN_COLLECT_URL = "collect_url"
        const val COLUMN_COLLECT_AUTHOR = "collect_author"
        const val COLUMN_COLLECT_THUMB = "collect_thumb"
        const val COLUMN_COLLECT_YOURSHORTLINK = "collect_yourshortlink"
    }

    /**
     * Left empty because SQLiteOpenHelper calls this only when the file has no schema version yet,
     * and the table is expected to arrive with the prebuilt file.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // 数据库已预置，不需要再创建表
    }

    /**
     * Empty, so raising the version number would only record the new version and leave the table
     * unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 升级逻辑按需实现
    }

    // 插入数据
    fun insertCollect(collect: Collect): Long {
        val db = writableDatabase
        val values = ContentValues().apply {
            put(COLUMN_COLLECT_COPYRIGHT, collect.collectCopyright)
            put(COLUMN_COLLECT_IMAGEID, collect.collectImageId)
            put(COLUMN_COLLECT_TITLE, collect.collectTitle)
            put(COLUMN_COLLECT_CONTENT, collect.collectContent)
            put(COLUMN_COLLECT_URL, collect.collectUrl)
            put(COLUMN_COLLECT_AUTHOR, collect.collectAuthor)
            put(COLUMN_COLLECT_THUMB, collect.collectThumb)
            put(COLUMN_COLLECT_YOURSHORTLINK, collect.collectYourShortLink)
        }
        // Returns the new row ID, or -1 if the insert fails, which is how SQLiteDatabase.insert
        // reports its result.
        return db.insert(TABLE_NAME, null, values)
    }

    // 获取所有收藏，按 collect_id 倒序
    fun getAllCollects(): List<Collect> {
        val db = readableDatabase
        // Selects all columns with the newest ids first, so rows with ids 3, 7 and 5 come back as
        // 7, 5, 3.
        val cursor: Cursor = db.query(
            TABLE_NAME, null,
            null, null,
            null, null, "$COLUMN_COLLECT_ID DESC"
        )

        val collects = mutableListOf<Collect>()
        cursor.use {
            // use closes the cursor after the loop even if building a Collect throws. Columns are
            // looked up by name, so a missing column throws IllegalArgumentException. The non-null
            // fields, such as title, must not be NULL in the row, or building the Collect throws.
            while (it.moveToNext()) {
                collects.add(
                    Collect(
                        it.getInt(it.getColumnIndexOrThrow(COLUMN_COLLECT_ID)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_COPYRIGHT)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_IMAGEID)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_TITLE)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_CONTENT)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_URL)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_AUTHOR)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_THUMB)),
                        it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_YOURSHORTLINK))
                    )
                )
            }
        }
        return collects
    }

    // 根据 id 获取收藏
    fun getCollectById(collectId: Int): Collect? {
        val db = readableDatabase
        val cursor = db.query(
            TABLE_NAME, null,
            "$COLUMN_COLLECT_ID = ?", arrayOf(collectId.toString()),
            null, null, null
        )

        cursor.use {
            // moveToFirst is false when no row matches, which yields null; returning inside use
            // still closes the cursor.
            return if (it.moveToFirst()) {
                Collect(
                    it.getInt(it.getColumnIndexOrThrow(COLUMN_COLLECT_ID)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_COPYRIGHT)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_IMAGEID)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_TITLE)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_CONTENT)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_URL)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_AUTHOR)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_THUMB)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_YOURSHORTLINK))
                )
            } else null
        }
    }

    // 根据 imageId 获取收藏
    fun getCollectByImageId(imageId: String): Collect? {
        val db = readableDatabase
        val cursor = db.query(
            TABLE_NAME, null,
            "$COLUMN_COLLECT_IMAGEID = ?", arrayOf(imageId),
            null, null, null
        )

        cursor.use {
            // Only the first matching row is read; when several rows share an image id, which one
            // comes first is not fixed, because the query gives no order.
            return if (it.moveToFirst()) {
                Collect(
                    it.getInt(it.getColumnIndexOrThrow(COLUMN_COLLECT_ID)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_COPYRIGHT)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_IMAGEID)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_TITLE)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_CONTENT)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_URL)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_AUTHOR)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_THUMB)),
                    it.getString(it.getColumnIndexOrThrow(COLUMN_COLLECT_YOURSHORTLINK))
                )
            } else null
        }
    }

    // 更新收藏
    fun updateCollect(collect: Collect): Int {
        val db = writableDatabase
        // Uses the same column mapping as insertCollect; collectId only selects the row and is
        // never itself changed.
        val values = ContentValues().apply {
            put(COLUMN_COLLECT_COPYRIGHT, collect.collectCopyright)
            put(COLUMN_COLLECT_IMAGEID, collect.collectImageId)
            put(COLUMN_COLLECT_TITLE, collect.collectTitle)
            put(COLUMN_COLLECT_CONTENT, collect.collectContent)
            put(COLUMN_COLLECT_URL, collect.collectUrl)
            put(COLUMN_COLLECT_AUTHOR, collect.collectAuthor)
            put(COLUMN_COLLECT_THUMB, collect.collectThumb)
            put(COLUMN_COLLECT_YOURSHORTLINK, collect.collectYourShortLink)
        }
        // Returns the number of rows changed, which is 0 when no row has that id.
        return db.update(TABLE_NAME, values, "$COLUMN_COLLECT_ID = ?", arrayOf(collect.collectId.toString()))
    }

    // 根据 id 删除收藏
    fun deleteCollect(collectId: Int): Int {
        val db = writableDatabase
        // Returns the number of rows deleted, which is 0 when the id is absent.
        return db.delete(TABLE_NAME, "$COLUMN_COLLECT_ID = ?", arrayOf(collectId.toString()))
    }

    // 根据 imageId 删除收藏
    fun deleteCollectByImageId(imageId: String): Int {
        val db = writableDatabase
        // Removes every row with this image id, not only the first one that getCollectByImageId
        // would return, and returns the count.
        return db.delete(TABLE_NAME, "$COLUMN_COLLECT_IMAGEID = ?", arrayOf(imageId))
    }
}
