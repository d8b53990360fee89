/*
 * Calls viewModel.loadAlbums(jianti) for each emitted true, but only if the isLoading value
 * captured at construction was false.
 */
package com.dalrobex.animal

import kotlinx.coroutines.flow.FlowCollector

import unnamed.AlbumViewModel

class LoadAlbumsCollector(val isLoading: Boolean , val viewModel: AlbumViewModel, val jianti: Boolean) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            if (!isLoading) {
                viewModel.loadAlbums(jianti)
            }
        }
    }
}
