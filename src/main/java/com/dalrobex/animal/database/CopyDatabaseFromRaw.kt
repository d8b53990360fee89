package com.dalrobex.animal.database

import android.content.Context
import java.io.FileOutputStream

/**
 * 将预置数据库从 raw 目录拷贝到应用内部数据库目录
 * @param context 应用上下文
 * @param dbName 目标数据库名
 * @param resId raw 中数据库资源 ID
 */
fun copyDatabaseFromRaw(context: Context, dbName: String, resId: Int) {
    // The copy is skipped whenever a file already exists, so a newer raw database never replaces
    // an installed one unless that file is deleted first.
    val targetFile = context.getDatabasePath(dbName) // /data/data/<包名>/databases/dbName

    // 如果数据库已存在，直接返回
    if (targetFile.exists()) return

    // 确保目标目录存在
    targetFile.parentFile?.mkdirs()

    // 复制数据库文件
    context.resources.openRawResource(resId).use { input ->
        FileOutputStream(targetFile).use { output ->
            input.copyTo(output)
        }
    }

    println("Database copied to: ${targetFile.absolutePath}")
}
