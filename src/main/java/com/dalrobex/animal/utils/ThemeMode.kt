/*
 * Theme choices, stored as their names and read back with valueOf.
 */
package com.dalrobex.animal.utils

enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM
}
