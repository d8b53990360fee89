/*
 * Suspend entry points that each build a one-use helper object from their own arguments and run it
 * at once, returning whatever that helper's call returns. The caller never keeps the helper, so
 * every call starts with a fresh one.
 */
package com.dalrobex.animal

import android.content.Context
import androidx.compose.runtime.MutableState
import com.dalrobex.animal.database.MyCollectDatabaseHelper
import com.dalrobex.animal.model.Picture

suspend fun toggleFavorite(
    isFavorite: MutableState<Boolean>,
    dbHelper: MyCollectDatabaseHelper,
    picture: Picture,
    context: Context
) = DetailFavoriteToggler(isFavorite, dbHelper, picture, context)()

// The three save paths of the download buttons, each run by one of the saver classes.
suspend fun saveImage(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) =
    DownloadButtonSaveImage(context, imageUrl, onImageSaved).saveAndReport()

/**
 * Run through the saver's invoke operator, where the other two call saveAndReport.
 */
suspend fun saveImageScoped(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) =
    ButtonDownloadImageSaver1(context, imageUrl, onImageSaved)()

suspend fun saveImageLegacy(context: Context, imageUrl: String, onImageSaved: (Boolean) -> Unit) =
    PermissionLauncherSaveImage(context, imageUrl, onImageSaved).saveAndReport()
