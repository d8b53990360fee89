package com.dalrobex.animal.database

/**
 * 已读记录，id 为美图专辑的 id
 */
data class IsRead(val id: String)
