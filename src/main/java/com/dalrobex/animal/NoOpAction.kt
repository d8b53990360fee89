/*
 * A zero-argument callback that does nothing when invoked.
 */
package com.dalrobex.animal

object NoOpAction : Function0<Unit> {
    override fun invoke() {

    }
}
