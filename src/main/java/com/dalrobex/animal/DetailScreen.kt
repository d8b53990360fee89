package com.dalrobex.animal

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.dalrobex.animal.database.MyCollectDatabaseHelper
import com.dalrobex.animal.model.DetailViewModel
import com.dalrobex.animal.model.DetailViewModelFactory
import com.dalrobex.animal.model.Picture
import com.dalrobex.animal.utils.UserSettingsManager
import com.dalrobex.animal.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun DetailScreen(navController: NavController, albumId: String?) {

    val context = LocalContext.current
    val settingsManager = remember { UserSettingsManager(context) }
    val jiantiKey = "jianti"

    // Defaults to true when the setting was never stored.
    val jianti = settingsManager.getSettingBoolean(jiantiKey, true)

    // The factory is used only when no DetailViewModel exists yet for this owner. A null albumId
    // becomes an empty string.
    val viewModel: DetailViewModel = viewModel(
        factory = DetailViewModelFactory(albumId ?: "", jianti)
    )


    val pictures by viewModel.pictures.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    Scaffold { innerPadding ->
        when {
            isLoading -> {
                // Display a loading indicator
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),  // Apply Scaffold padding
                    contentAlignment = Alignment.Center
                ) {
                    Text(stringResource(id = R.string.loading))
                }
            }
            error != null -> {
                // Display the error image and "Retry" button
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),  // Apply Scaffold padding
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize(),  // Ensure it occupies the available space
                        verticalArrangement = Arrangement.Center,  // Center content vertically
                        horizontalAlignment = Alignment.CenterHorizontally  // Center content horizontally
                    ) {

                        // Together with the spacer below the retry button, this splits the spare
                        // height equally and centres the error block. The logo row sits after the
                        // second spacer, at the bottom.
                        Spacer(modifier = Modifier.weight(1f))  // Flexibly fills available vertical space to push the Image to the center

                        Image(
                            painter = painterResource(id = R.drawable.connect_error),  // Use your drawable resource ID
                            contentDescription = stringResource(R.string.networkError),  // Add a description for accessibility
                            modifier = Modifier
                                .height(160.dp)  // Set a specific height for the image
                                .fillMaxWidth(),  // Image takes full width
                            contentScale = ContentScale.Fit  // Adjusts how the image is scaled inside the container
                        )

                        Text(
                            text = stringResource(id = R.string.networkError),  // Network error text
                            modifier = Modifier.padding(20.dp),
                            color = Color.Gray,
                            style = MaterialTheme.typography.titleMedium
                        )

                        // Add a button below the image and text
                        Button(
                            onClick = { viewModel.loadPictures() }, // Retry button action
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = MaterialTheme.colorScheme.secondary,
                            ),
                            content = ComposableSingletonsMainScreenKt.secondRetryButtonContent
                        )

                        Spacer(modifier = Modifier.weight(1f))  // Flexibly fills available vertical space to push the Image to the center

                        Row(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.background.copy(alpha = 0.5f))
                                .padding(bottom = 10.dp)
                                .padding(horizontal = 16.dp),
                            verticalAlignment = Alignment.CenterVertically  // Center items vertically
                        ) {
                            logo_detail()

                            Spacer(modifier = Modifier.weight(1f))

                            ButtonClose(navController)
                        }

                    }
                }
            }
            else -> {
                // Display main pager content
                DetailContent(
                    modifier = Modifier.padding(innerPadding),  // Apply Scaffold padding
                    navController = navController,
                    pictures = pictures,
                    pagerState = rememberPagerState { pictures.size },
                    context = context
                )
            }
        }
    }
}


@Composable
private fun DetailContent(
    modifier: Modifier = Modifier,
    navController: NavController,
    pictures: List<Picture>,
    pagerState: PagerState,
    context: Context
)
{
    val systemUiController = rememberSystemUiController()
    val colorScheme = MaterialTheme.colorScheme

    // Read during composition. SideEffect applies it after each successful composition, so the nav
    // bar follows theme changes.
    val useDarkIcons = !isSystemInDarkTheme()
    // Update the nav bar icon color based on the system theme
    SideEffect {
        systemUiController.setNavigationBarColor(
            color= colorScheme.background.copy(alpha = 0.3f),
            darkIcons = useDarkIcons
        )
    }

    val dbHelper = remember { MyCollectDatabaseHelper(context) }
    val scope = rememberCoroutineScope()

    // The bar is visible on first entry. Tapping an image flips it through onToggleVisibility.
    val showBottomBar = remember { mutableStateOf(true) }

    // Any page change makes the bottom bar visible again, even if a tap hid it on the previous
    // page.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect(DetailContentVisibilityCollector(showBottomBar))
    }

    val inLandscape = Utils.isLandscape()

    Box(
        modifier = Modifier
            .fillMaxSize()  // Fill the entire screen
            .background(MaterialTheme.colorScheme.background),  // Set background
        contentAlignment = Alignment.TopStart  // Align content to the top start
    ) {

        HorizontalPagerDetail(
            pictures = pictures,
            pagerState = pagerState,
            isBottomVisible = showBottomBar.value,
            onToggleVisibility = { showBottomBar.value = !showBottomBar.value }
        )
    }

    // Declared after the pager box, so this overlay is drawn on top of the images. Padding for the
    // system bars keeps it clear of the navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),  // Footer spans the full width and respects system bars padding
        contentAlignment = Alignment.BottomCenter  // Align the footer to the bottom center
    ) {

        if (showBottomBar.value) {

            // Null when the list is empty or the current page is past its end. The title and
            // description are then skipped, and the buttons get null or empty input.
            val imageData = pictures.getOrNull(pagerState.currentPage)

            // In landscape this column is fully transparent and the button row below gets the 0.5
            // background instead. In portrait it is the other way round. Text colours switch to
            // white with a black shadow in landscape so they stay readable over the image.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background.copy(alpha = if (inLandscape) 0f else 0.5f))
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,  // Arrange items from the top
                horizontalAlignment = Alignment.Start  // Align items to the start (left)
            ) {

                if (imageData != null) {
                    Row(
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .padding(vertical = 5.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,  // Aligns items to the start (left)
                        verticalAlignment = Alignment.Top  // Align items to the top
                    ) {
                        Text(
                            text = imageData.title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = MaterialTheme.typography.titleLarge.copy(
                                color = if (inLandscape) Color.White else MaterialTheme.colorScheme.onPrimary,
                                shadow = Shadow(
                                    color = if (inLandscape) Color.Black else MaterialTheme.colorScheme.primary,
                                    offset = Offset(0f, 0f), // Shadow offset (x, y)
                                    blurRadius = 3f // Blur radius for shadow
                                )
                            )
                        )
                    }

                    // Preprocess the string to annotate it
                    val description = imageData.content
                    // Cached per description, so the regex runs again only when the page's text
                    // changes. The displayed text is the plain description; links are added as
                    // style and annotation over the same character ranges.
                    val annotatedString = remember(description) {
                        buildAnnotatedString {
                            append(description)

                            val regex = """\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]""".toRegex()
                            val matches = regex.findAll(description)

                            // Annotate the string without modifying the displayed text
                            for (match in matches) {
                                // match.range is inclusive, but addStyle and addStringAnnotation
                                // take an exclusive end, so each call below uses range.last + 1.
                                val range = match.range
                                val url = match.value

                                // Apply a link style to the URL
                                addStyle(
                                    SpanStyle(
                                        color = Color.Blue,
                                        textDecoration = TextDecoration.Underline
                                    ),
                                    start = range.first,
                                    end = range.last + 1
                                )

                                // Annotate the range with the actual URL for tappable behavior
                                addStringAnnotation(
                                    tag = "URL",
                                    annotation = url,
                                    start = range.first,
                                    end = range.last + 1
                                )
                            }
                        }
                    }

                    // Handle taps on the URLs
                    val uriHandler = LocalUriHandler.current
                    // Stays null until the Text is first laid out. Taps before that are ignored.
                    // Each new layout replaces it, so tap offsets always map against the current
                    // layout.
                    var textLayoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }


                    Row(
                        modifier = Modifier
                            .padding(horizontal = 10.dp)
                            .padding(bottom = 5.dp),
                        horizontalArrangement = Arrangement.Start,  // Aligns items to the start (left)
                        verticalAlignment = Alignment.Top  // Align items to the top
                    ) {
                        // Use Box to constrain the height of the Text
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()  // Allow the Text to fill the width
                                .heightIn(min = 0.dp, max = if (inLandscape) 88.dp else 158.dp)  // Define the max height for the description box
                                .verticalScroll(rememberScrollState()),  // Enable vertical scrolling
                            contentAlignment = Alignment.TopStart  // Align content to the start
                        ) {
                            Text(
                                text = annotatedString,
                                style = MaterialTheme.typography.bodyLarge.copy(
                                    color = if (inLandscape) Color.White else MaterialTheme.colorScheme.onPrimary,
                                    shadow = Shadow(
                                        color = if (inLandscape) Color.Black else MaterialTheme.colorScheme.primary,
                                        offset = Offset(0f, 0f), // Shadow offset (x, y)
                                        blurRadius = 3f // Blur radius for shadow
                                    )
                                ),
                                modifier = Modifier.pointerInput(annotatedString) {
                                    detectTapGestures { tapOffset ->
                                        textLayoutResult?.let { layoutResult ->
                                            // Get position in the text where tap occurred
                                            val wordPositions = layoutResult.getOffsetForPosition(tapOffset)

                                            // A zero-width query at the tapped offset returns the
                                            // URL annotations whose range covers that character.
                                            // Text outside any link gives an empty list, and
                                            // nothing opens.
                                            annotatedString.getStringAnnotations(tag = "URL", start = wordPositions, end = wordPositions)
                                                .firstOrNull()
                                                ?.let { strVal ->
                                                    // Open the URL when a clickable part is tapped
                                                    // A link that no app can open is ignored.
                                                    runCatching { uriHandler.openUri(strVal.item) }
                                                }
                                        }
                                    }
                                },
                                onTextLayout = { result ->
                                    textLayoutResult = result  // Store the TextLayoutResult for later use
                                }
                            )
                        }

                    }
                }

                Row(
                    modifier = Modifier
                        .drawBehind {
                            // Draw a line at the top of the row
                            drawLine(
                                color = Color.Gray,
                                start = Offset(0f, 0f),
                                end = Offset(size.width, 0f),
                                strokeWidth = 0.1.dp.toPx()  // Set the thickness of the line
                            )
                        }
                        .background(MaterialTheme.colorScheme.background.copy(alpha = if (inLandscape) 0.5f else 0f))
                        .padding(bottom = 10.dp)
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,  // Aligns items to the start (left)
                    verticalAlignment = Alignment.CenterVertically  // Center items vertically
                ) {
                    logo_detail()

                    Spacer(modifier = Modifier.weight(1f))  // Push the page counter to the right

                    Text(
                        text = "${pagerState.currentPage + 1}/${pagerState.pageCount}",
                        style = MaterialTheme.typography.titleLarge,  // Material3 typography
                    )

                    Spacer(modifier = Modifier.width(10.dp))

                    // Receives the current picture, which may be null. The button then does
                    // nothing.
                    ButtonFavorite(dbHelper, scope, imageData, context)

                    // An empty string is passed when no picture is shown.
                    val imageUrl = imageData?.url ?: ""
                    ButtonDownload(context = context, imageUrl = imageUrl, onImageSaved = { isSuccess ->
                        if (isSuccess) {
                            Toast.makeText(context, context.getString(R.string.downloadSuccessful), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, context.getString(R.string.downloadFailed), Toast.LENGTH_SHORT).show()
                        }
                    })

                    ButtonClose(navController)

                }
            }
        }
    }
}

@Composable
fun HorizontalPagerDetail(
    pictures: List<Picture>,
    pagerState: PagerState,
    isBottomVisible: Boolean,
    onToggleVisibility: () -> Unit
) {
    HorizontalPager(
        state = pagerState,
        pageSpacing = 8.dp,
    ) { page ->
        // State for scrolling
        val scrollState = rememberScrollState()
        // State to track whether FillHeight mode is active
        val isFillHeight = remember { mutableStateOf(false) }

        // Whether the loaded image is noticeably taller than it is wide
        val isTall = remember { mutableStateOf(false) }

        val context = LocalContext.current

        // Use a Column to split the space between top and bottom
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,  // Stack the items from the top
            horizontalAlignment = Alignment.Start  // Align the items to the start (left)
        ) {

            // Non-tall images get a 1:2 split of the leftover height between the spacers, which
            // places them about a third of the way down. Tall images drop the top spacer and start
            // at the top edge.
            if (!isTall.value) {
                // This spacer takes up 1 unit of space
                Spacer(modifier = Modifier.weight(1f))
            }

            // getOrNull leaves the page blank if the list is shorter than the pager's page count.
            pictures.getOrNull(page)?.let { imageData ->

                val painterScale = if (isFillHeight.value) {
                    ContentScale.FillHeight
                } else {
                    ContentScale.FillWidth
                }

                // Create an ImageRequest scoped to the current context and image
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(imageData.url)           // The image URL
                    .crossfade(true)               // Enable a fade effect when the image loads
                    .error(R.drawable.placeholder) // Set the error image in case of failure
                    .build()

                // Tap toggles the shared bottom bar, double tap switches the scale mode for this
                // page only, and long press shares.
                AsyncImage(
                    model = imageRequest,
                    contentDescription = "Network Image",
                    modifier = Modifier
                        .pointerInput(Unit) {
                            detectTapGestures(
                                onTap = {
                                    // Toggle the visibility of the bottom bar on tap
                                    onToggleVisibility()
                                },
                                onDoubleTap = {
                                    // Toggle between FillHeight and FillWidth on double-tap
                                    isFillHeight.value = !isFillHeight.value
                                },
                                onLongPress = {
                                    // Share the image on long press
                                    imageData.shareUrl.takeIf { it.isNotEmpty() }?.let {
                                        imageUtil.shareImageUrl(context, it)
                                    }
                                }
                            )
                        }
                        .fillMaxWidth()
                        .then(
                            if (isFillHeight.value) {
                                Modifier
                                    .fillMaxHeight()
                                    .horizontalScroll(scrollState)
                            } else {
                                Modifier
                            }
                        ),


                    onState = { state ->
                        // Check if the image has successfully loaded
                        if (state is AsyncImagePainter.State.Success) {
                            val drawable = state.result.drawable
                            val bitmap = drawable.toBitmap()

                            // Now you have the Bitmap, you can check its width and height
                            val width = bitmap.width
                            val height = bitmap.height
                            // An image counts as tall only when its height is more than 1.2 times
                            // its width. For example, 1000x1300 gives 1300 > 1200, so it is tall,
                            // while 1000x1150 is not. The state is reset only by a later
                            // successful load.
                            isTall.value = height > 1.2 * width
                        }
                    },

                    // Use the dynamically chosen scale based on the state
                    contentScale = painterScale
                )
            }

            // This spacer takes up 2 units of space
            Spacer(modifier = Modifier.weight(2f))
        }
    }
}


@Composable
fun logo_detail()
{
    Image(
        painter = painterResource(id = R.drawable.logot),  // Use your drawable resource
        contentDescription = "logo",
        modifier = Modifier
            .height(36.dp)
    )

    Text(
        text = stringResource(id = R.string.app_name),
        color = MaterialTheme.colorScheme.onPrimary,  // Material3 color scheme for on-primary text
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,

        style = MaterialTheme.typography.titleLarge,  // Material3 typography
    )
}

@Composable
fun ButtonFavorite(
    dbHelper: MyCollectDatabaseHelper,
    scope: CoroutineScope,
    picture: Picture?,
    context: Context
)
{
    // The heart defaults to empty until the database lookup answers.
    val isFavorite = remember { mutableStateOf(false) }

    // Re-queried whenever the shown picture changes. With a null picture, the previous icon state
    // is kept.
    LaunchedEffect(picture) {
        if (picture != null) {
            val collect = dbHelper.getCollectByImageId(picture.id)
            isFavorite.value = collect != null
        }
    }

    IconButton(
        onClick = {
            if (picture != null) {
                // The toggle runs in the caller's scope, so it is cancelled if this screen leaves
                // composition.
                scope.launch {
                    toggleFavorite(isFavorite, dbHelper, picture, context)
                }
            }
        }
    ) {
        Image(
            painter = painterResource(
                id = if (isFavorite.value) R.drawable.heart_full else R.drawable.heart
            ),
            contentDescription = "Favorite Icon",
            modifier = Modifier.size(28.dp),
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun ButtonDownload(
    context: Context,
    imageUrl : String,
    onImageSaved: (Boolean) -> Unit = { _ -> }
)
{
    val coroutineScope = rememberCoroutineScope()

    // Launcher for requesting permissions (for Android 9 or lower)
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        // Check if all permissions are granted
        if (permissions.values.all { it }) {
            // If all permissions are granted, save the image
            coroutineScope.launch {
                saveImage(context, imageUrl, onImageSaved)
            }
        } else {
            onImageSaved(false)
        }
    }


    IconButton(
        onClick = {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 9 or lower (API 28 and below) - Request permissions directly
                val permissionsToRequest = arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

                // Check if permissions are granted
                val allPermissionsGranted = permissionsToRequest.all {
                    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
                }

                // The save runs only once every permission in the array is granted. Otherwise the
                // result arrives in the launcher callback above.
                if (!allPermissionsGranted) {
                    launcher.launch(permissionsToRequest)  // Request permissions
                } else {
                    // Permissions already granted, save the image
                    coroutineScope.launch {
                        saveImage(context, imageUrl, onImageSaved)
                    }
                }
            } else {
                // Android 10 or higher (scoped storage), no permissions required
                coroutineScope.launch {
                    saveImageScoped(context, imageUrl, onImageSaved)
                }
            }
        }
    ) {
        Icon(
            imageVector = Icons.Outlined.Download,
            contentDescription = stringResource(R.string.download),
            modifier = Modifier.size(28.dp)
        )
    }
}

@Composable
fun ButtonClose(
    navController: NavController
)
{
    // Returns to the previous destination on the back stack.
    IconButton(onClick = {
        navController.popBackStack()
    }) {
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = "Close",
            modifier = Modifier.size(28.dp)
        )
    }
}
