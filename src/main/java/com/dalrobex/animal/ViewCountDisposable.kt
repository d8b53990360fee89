/*
 * The result of a Compose disposable effect: when the effect leaves composition or restarts, it
 * prints the current view count and tells the view model to increment it.
 */
package com.dalrobex.animal

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

import com.dalrobex.animal.model.IPageAdViewModel

class ViewCountDisposable : DisposableEffectResult {
    private val viewModel: IPageAdViewModel
    private val viewCount: State<Int>
    constructor(viewModel: IPageAdViewModel, viewCount: State<Int>) {
        this.viewModel = viewModel
        this.viewCount = viewCount
    }
    override fun dispose() {
        println("Effect disposed: ${viewCount.value}")
        viewModel.incrementViewCount()
    }
}
