/*
 * Indexes into items, which throws when the index is out of range, then always returns null.
 */
package com.dalrobex.animal

class ItemPlaceholderLookup(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
