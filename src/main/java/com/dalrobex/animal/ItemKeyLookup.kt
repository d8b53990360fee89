/*
 * Finds the item at index and returns what the supplied key function gives for that index and
 * item.
 */
package com.dalrobex.animal

class ItemKeyLookup(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val owner = items[index]
        return key(index, owner)
    }
}
