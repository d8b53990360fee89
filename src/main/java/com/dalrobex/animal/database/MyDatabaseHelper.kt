/*
 * Keeps string ids in the table isread of the file geography_2.db, where the presence of an id
 * marks that item as read. onCreate creates nothing, so the table must already exist in the file
 * before any method here runs. Each method takes its database from the helper and then inserts,
 * reads, updates or deletes rows by the id column.
 */
package com.dalrobex.animal.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

// 数据库帮助类
class MyDatabaseHelper(context: Context) :
    SQLiteOpenHelper(context, "geography_2.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // 在此不需要实现创建表逻辑
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // 在升级时执行必要的操作
        db.execSQL("DROP TABLE IF EXISTS my_table")
        onCreate(db)
    }

    // 插入数据
    fun insertIsRead(isRead: IsRead): Long {
        val db = this.writableDatabase
        val values = ContentValues().apply {
            // id is the only column written; the result is the new row ID, or -1 if the insert
            // fails.
            put("id", isRead.id)
        }
        return db.insert("isread", null, values)
    }

    // 获取所有已读数据
    fun getAllIsRead(): List<IsRead> {
        val db = this.readableDatabase
        val cursor: Cursor = db.query(
            "isread",
            null,
            null,
            null,
            null,
            null,
            null
        )
        val isReadList = mutableListOf<IsRead>()
        cursor.use {
            while (it.moveToNext()) {
                // The value is read with getString, so each id comes back as a string whatever
                // type it is stored as.
                val id = it.getString(it.getColumnIndexOrThrow("id"))
                val isRead = IsRead(id)
                isReadList.add(isRead)
            }
        }
        return isReadList
    }

    // 根据美图 ID 获取是否为已读状态
    fun isAlbumRead(albumId: String): Boolean {
        val db = this.readableDatabase
        val cursor = db.query(
            "isread",
            arrayOf("id"),
            "id = ?",
            arrayOf(albumId),
            null,
            null,
            null
        )
        // Only existence matters, so one or more rows with this id give true. The cursor is closed
        // after count is read and before the method returns.
        val isRead = cursor.count > 0
        cursor.close()
        return isRead
    }

    // 更新数据
    fun updateIsRead(isRead: IsRead): Int {
        val db = this.writableDatabase
        val values = ContentValues().apply {
            // The value written is the same id used in the where clause, so the call returns the
            // number of matching rows.
            put("id", isRead.id)
        }
        return db.update(
            "isread",
            values,
            "id = ?",
            arrayOf(isRead.id)
        )
    }

    // 删除数据
    fun deleteIsRead(id: String): Int {
        val db = this.writableDatabase
        // Removes every row with this id and returns how many were removed.
        return db.delete(
            "isread",
            "id = ?",
            arrayOf(id)
        )
    }
}
