/*
 * Shows the album list. AlbumViewModel's albums, loading and error flows choose between a spinner,
 * a retry page and a paged LazyColumn, and the "jianti" setting chooses which list is loaded. Two
 * effects drive loading: one runs when the setting changes and one when the list's end is reached.
 * An activity-scoped IPageAdViewModel supplies a view count and the ad shown here. Tapping an
 * album first records it as read in MyDatabaseHelper and then opens its detail route.
 */
package com.dalrobex.animal

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.dalrobex.animal.database.MyDatabaseHelper
import com.dalrobex.animal.model.Ad
import com.dalrobex.animal.model.IPageAdViewModel
import com.dalrobex.animal.model.IPageAdViewModelFactory
import com.dalrobex.animal.ui.LoadingView
import com.dalrobex.animal.ui.navigation.Screen
import com.dalrobex.animal.utils.TaobaoShopUtils
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import unnamed.AlbumViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(navController: NavController) {
    val context = LocalContext.current
    // Same "jianti" key that SettingsScreen writes, read with true as the default argument; its
    // value keys the load effect below.
    val jianti = rememberUserSettingsManager().getSettingBoolean("jianti", true)
    // The initializer runs only when this back-stack entry has no AlbumViewModel yet, so the
    // loaded pages survive recomposition and the return from other screens.
    val viewModel: AlbumViewModel = viewModel { AlbumViewModel(context.applicationContext) }
    val albums by viewModel.albums.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val isError by viewModel.isError.collectAsState()

    // The first visit loads page 1; coming back with another jianti setting reloads from page 1.
    var listJianti by rememberSaveable { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(jianti) {
        // Example: a first visit with jianti true finds null and calls loadAlbums(true). Coming
        // back after the switch was turned on compares false with true and calls
        // refreshAlbums(false). Coming back unchanged does nothing, because the view model still
        // holds its pages.
        when (listJianti) {
            null -> viewModel.loadAlbums(jianti)
            jianti -> Unit
            else -> viewModel.refreshAlbums(jianti)
        }
        // Stored after the call, and saveably, so the next start of this effect, after navigation
        // or recreation, compares with the setting the list was built for.
        listJianti = jianti
    }

    // Reaching the end of the list loads the next page. Restarted only when the list grows, so an
    // empty page past the last one ends the loading.
    val listState = rememberLazyListState()
    LaunchedEffect(listState, albums.size) {
        // distinctUntilChanged lets only changes of the flag through, so staying at the bottom
        // emits once rather than on every layout pass. The collector gets isLoading, viewModel and
        // jianti as they stand when this effect starts.
        snapshotFlow {
            // Example: 20 albums plus the footer give totalItemsCount 21, so the flag turns true
            // once index 20, the footer, is visible. While the spinner or the error page shows, no
            // items are laid out, lastVisible is null and the flag stays false.
            val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            lastVisible != null && lastVisible >= listState.layoutInfo.totalItemsCount - 1
        }.distinctUntilChanged().collect(LoadAlbumsCollector(isLoading, viewModel, jianti))
    }

    // Kept for the activity, so the ads and the view count that the album screen adds to outlive
    // navigation. Once an album has been viewed, an ad not yet shown today is shown.
    val activity = context as ComponentActivity
    // The detail route in Screen.kt uses the same activity store and factory, so both screens get
    // one IPageAdViewModel instance. The cast above needs the composition's context to be a
    // ComponentActivity.
    val adViewModel: IPageAdViewModel = viewModel(activity, factory = IPageAdViewModelFactory(context.applicationContext))
    val viewCount by adViewModel.viewCount.collectAsState()
    val adData by adViewModel.adData.collectAsState()
    // Plain remember: leaving for the detail screen drops the chosen ad, so each return starts
    // with none and picks one again once viewCount is above zero.
    var shownAd by remember { mutableStateOf<Ad?>(null) }
    LaunchedEffect(viewCount, adData) {
        // If getRandomAd returns null, shownAd stays null and the next change of viewCount or
        // adData tries again; once set, it is not replaced here.
        if (viewCount > 0 && shownAd == null) shownAd = adViewModel.getRandomAd()
    }

    val dbHelper = remember { MyDatabaseHelper(context) }
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsMainScreenKt.titleContent,
                navigationIcon = ComposableSingletonsMainScreenKt.logoContent,
                actions = {
                    IconButton(
                        onClick = { TaobaoShopUtils.openShop(context, AppConfig.taobaoID) },
                        content = ComposableSingletonsMainScreenKt.shoppingIconContent
                    )
                    IconButton(
                        onClick = { navController.navigate(Screen.Settings.route) },
                        content = ComposableSingletonsMainScreenKt.moreIconContent
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Order matters: loading is tested before error, so a retry in progress shows the
            // spinner even while isError is still set. Once any album is present, neither state
            // hides the list.
            when {
                albums.isEmpty() && isLoading -> LoadingView()
                albums.isEmpty() && isError -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.connect_error),
                        contentDescription = stringResource(R.string.networkError),
                        modifier = Modifier.height(160.dp).fillMaxWidth(),
                        contentScale = ContentScale.Fit
                    )
                    Text(
                        text = stringResource(R.string.networkError),
                        modifier = Modifier.padding(20.dp),
                        color = Color.Gray,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The retry makes the same loadAlbums call as the first visit, with the
                    // current jianti value.
                    Button(
                        onClick = { viewModel.loadAlbums(jianti) },
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondary),
                        content = ComposableSingletonsMainScreenKt.retryButtonContent
                    )
                }
                else -> LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // Keys must be unique, as LazyColumn rejects duplicate keys. Keying by id also
                    // keeps each item's remembered read state with its album when pages are added.
                    items(albums, key = { it.id }) { album ->
                        // Read again each time the list returns, so an album just opened shows read.
                        val isRead = remember(album.id) { dbHelper.isAlbumRead(album.id) }
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    scope.launch {
                                        // Awaited before navigating, so the read record is written
                                        // by the time this list is composed again.
                                        markAlbumRead(dbHelper, album)
                                        navController.navigate("detail/${album.id}")
                                    }
                                }
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            // Read albums are drawn at half opacity; the placeholder stands in
                            // both while the cover loads and when it fails.
                            AsyncImage(
                                model = album.cover,
                                contentDescription = album.title,
                                modifier = Modifier.fillMaxWidth().height(180.dp),
                                placeholder = painterResource(id = R.drawable.placeholder),
                                error = painterResource(id = R.drawable.placeholder),
                                contentScale = ContentScale.Crop,
                                alpha = if (isRead) 0.5f else 1f
                            )
                            Text(
                                text = album.title,
                                modifier = Modifier.padding(top = 6.dp),
                                color = if (isRead) Color.Gray else MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                    // The footer is a list item too, so it counts in totalItemsCount, and reaching
                    // it is what the end-of-list check watches for.
                    item {
                        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                            // Disabled while a load runs, so a tap cannot start a second request
                            // on top of it.
                            Button(
                                onClick = { viewModel.loadAlbums(jianti) },
                                enabled = !isLoading,
                                content = ComposableSingletonsMainScreenKt.loadMoreButtonContent
                            )
                        }
                    }
                }
            }
        }
    }

    shownAd?.let { ad ->
        IPageAD(ad) {
            // shownAd is not cleared here, so IPageAD stays composed after this callback; the id
            // goes to the activity-wide view model.
            adViewModel.markAdAsShown(ad.id)
        }
    }
}
