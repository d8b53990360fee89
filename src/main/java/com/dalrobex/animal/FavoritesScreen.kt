/*
 * Shows the saved collection entries from a local database as a list, with a placeholder when
 * there are none, and also provides a delete-confirmation dialog and an image download button.
 * FavoritesScreen creates the database helper and a snapshot state list, fills the list once, and
 * passes both down to FavoritesContent. Because the title and the list both read that same list,
 * any removal updates the count and the rows together. DeleteConfirmationDialog is shown or hidden
 * by a Boolean state that the caller owns. ButtonDownload_F picks how to save the image from the
 * device's SDK level and reports the outcome through its callback.
 */
package com.dalrobex.animal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.dalrobex.animal.database.Collect
import com.dalrobex.animal.database.MyCollectDatabaseHelper
import kotlinx.coroutines.launch

// 收藏界面
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(navController: NavController) {
    val context = LocalContext.current
    // remember keeps one helper for the life of this composition, so recompositions do not build a
    // new one each time.
    val dbHelper = remember { MyCollectDatabaseHelper(context) }
    // A snapshot state list, so adding or removing entries recomposes both the title count and the
    // content below.
    val collectsList = remember { mutableStateListOf<Collect>() }

    // With the Unit key this runs once when the screen enters composition. The list is cleared
    // first so it holds exactly the database rows, with no duplicates if the load runs again.
    LaunchedEffect(Unit) {
        collectsList.clear()
        collectsList.addAll(dbHelper.getAllCollects())
    }

    // The title appends the live list size, so three saved entries show the title text followed by
    // "(3)", and the number drops as entries are deleted.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.title_activity_favorites_screen) + "(" + collectsList.size + ")",
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        // contentDescription is null, so accessibility services read no label for
                        // the back arrow.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimary
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary, // 设置背景颜色
                    titleContentColor = MaterialTheme.colorScheme.onPrimary, // 设置标题颜色
                    actionIconContentColor = MaterialTheme.colorScheme.onPrimary // 设置操作图标颜色
                )
            )
        }
    ) { paddingValues ->
        FavoritesContent(
            modifier = Modifier.padding(paddingValues),
            navController,
            collectsList,
            dbHelper
        )
    }
}

@Composable
fun FavoritesContent(
    modifier: Modifier = Modifier,
    navController: NavController,
    collectsList: SnapshotStateList<Collect>,
    dbHelper: MyCollectDatabaseHelper
) {
    val context = LocalContext.current

    // This check reads the shared list, so deleting the last row switches the screen to the empty
    // placeholder on the next recomposition.
    if (collectsList.isEmpty()) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weights 1 and 2 split the free height one third above and two thirds below. With
            // 300dp free, that gives 100dp above and 200dp below, so the image and text sit above
            // the vertical centre.
            Spacer(modifier = Modifier.weight(1f)) // 将剩余空间分配给上方的 Spacer
            Image(
                painter = painterResource(id = R.drawable.empty_folder),
                contentDescription = stringResource(R.string.empty),
                modifier = Modifier
                    .height(160.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
            Spacer(modifier = Modifier.height(20.dp)) // 添加一些垂直间距
            Text(
                text = stringResource(R.string.empty),
                color = Color.Gray,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.weight(2f)) // 将剩余空间分配给下方的 Spacer
        }
    } else {
        // Only visible rows are composed, and rows are keyed by position rather than by entry.
        LazyColumn(
            modifier = modifier.fillMaxSize()
        ) {
            // Each row is drawn by FavoritesItemContent, whose delete removes the entry from both
            // the database and collectsList.
            itemsIndexed(collectsList) { index, _ ->
                FavoritesItemContent(collectsList, collectsList, dbHelper, context)(this, index)
            }
        }
    }
}

@Composable
fun DeleteConfirmationDialog(
    openDialog: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Nothing is drawn while the flag is false. The caller shows the dialog by setting it to true.
    if (openDialog.value) {
        val backgroundColor = MaterialTheme.colorScheme.primary
        val contentColor = MaterialTheme.colorScheme.onPrimary
        val textColor = MaterialTheme.colorScheme.onPrimary

        // Tapping outside the dialog or pressing back only clears the flag. Neither one calls
        // onDismiss, which runs only from the cancel button.
        AlertDialog(
            onDismissRequest = { openDialog.value = false },
            title = { Text(text = stringResource(R.string.pick_image)) },
            text = { Text(text = stringResource(R.string.delete_confirmation)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        onConfirm()
                        openDialog.value = false
                    }
                ) {
                    // The confirm button runs onConfirm before it closes the dialog, so the action
                    // happens even though the dialog is about to leave composition.
                    Text(
                        text = stringResource(R.string.ok),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        onDismiss()
                        openDialog.value = false
                    }
                ) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                }
            },
            containerColor = backgroundColor,
            titleContentColor = contentColor,
            textContentColor = textColor
        )
    }
}

@Composable
fun ButtonDownload_F(
    context: Context,
    imageUrl: String,
    onImageSaved: (Boolean) -> Unit = {}
) {
    // This scope is tied to the composition, so a save still running is cancelled if the button
    // leaves the screen.
    val coroutineScope = rememberCoroutineScope()

    // The launcher is registered during composition. Its callback starts the legacy save only when
    // permission is granted. A denial goes straight to onImageSaved(false) without attempting a
    // save.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                coroutineScope.launch {
                    saveImageLegacy(context, imageUrl, onImageSaved)
                }
            } else {
                onImageSaved(false)
            }
        }

    Button(
        onClick = {
            // Below Android 10, writing to shared storage needs the legacy permission
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // If the permission is already held, the save starts at once. Otherwise the
                // request dialog is shown and the launcher callback above continues the flow.
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    coroutineScope.launch {
                        saveImageLegacy(context, imageUrl, onImageSaved)
                    }
                }
            } else {
                // On Android 10 and later no permission is requested, and saveImage is used
                // instead of the legacy path.
                coroutineScope.launch {
                    saveImage(context, imageUrl, onImageSaved)
                }
            }
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
    ) {
        // The label uses onPrimary on a transparent button, so it is readable only where the
        // background behind it is the primary colour.
        Text(
            text = stringResource(R.string.download),
            color = MaterialTheme.colorScheme.onPrimary
        )
    }
}
