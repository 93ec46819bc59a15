/*
 * Renders the house rules page: ArticleCommentsHouseRulesScreen collects HouseRulesScreenState
 * from the Hilt view model and wraps ArticleCommentsHouseRulesContent in the app theme and a
 * scaffold with a back-enabled top bar. The content chooses between a WebView that loads state.url
 * and an error view. When shown through the screen, each HouseRulesAction raised below, including
 * by the WebView client, goes to viewModel.dispatch.
 */
package com.jaltevio.articlecomments.ui.rules

import android.graphics.Color
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.components.ErrorAttrs
import app.designsystem.components.ErrorView as ErrorContent
import app.designsystem.components.LoadingView
import app.designsystem.components.JalteVioFilledTopAppBar
import com.solrodor.news.R
import theme.AppTheme
import theme.JalteVioTheme as ProvideAppTheme

/**
 * Web viewer implementation for the house rules page.
 * A loading indicator is shown over the web view while [state] is loading.
 */
@Composable
@Suppress("LongMethod")
fun HouseRulesWebView(
    modifier: Modifier = Modifier,
    url: String,
    action: (HouseRulesAction) -> Unit,
    state: HouseRulesScreenState
) {
    // The client is built once and handed to the WebView in factory, so one instance serves every
    // page load.
    val webViewClient = rememberWebViewClient(action)
    Box(modifier = modifier.fillMaxSize()) {
        // factory creates the WebView once; update then calls loadUrl with the current url, after
        // creation and on later updates.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    this.webViewClient = webViewClient
                    // Transparent so the scaffold's container color shows through wherever the
                    // page draws nothing.
                    setBackgroundColor(Color.TRANSPARENT)
                }
            },
            update = { wv ->
                wv.loadUrl(url)
            }
        )
        // Drawn after the AndroidView inside the Box, so the loader overlays the web view at top
        // center and disappears once isLoading turns false.
        if (state.isLoading) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LoadingView()
            }
        }
    }
}

/**
 * remember has no keys, so the client keeps the action lambda from the first composition even if a
 * different one is passed later.
 */
@Composable
fun rememberWebViewClient(action: (HouseRulesAction) -> Unit): HouseRulesWebViewClient =
    remember {
        HouseRulesWebViewClient(action)
    }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleCommentsHouseRulesScreen(
    onBack: () -> Unit = {},
    viewModel: HouseRulesViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen does not consume state
    // updates in the background.
    val state = viewModel.state.collectAsStateWithLifecycle()
    ProvideAppTheme {
        // isTraversalGroup makes accessibility services visit the top bar and content as one
        // group.
        Scaffold(
            modifier = Modifier.fillMaxSize().semantics { isTraversalGroup = true },
            containerColor = AppTheme.colors.background.primary,
            topBar = {
                JalteVioFilledTopAppBar(
                    title = stringResource(R.string.house_rules),
                    onBackNavigationClick = onBack
                )
            },
            content = { padding ->
                ArticleCommentsHouseRulesContent(
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    state = state.value,
                    action = { viewModel.dispatch(it) }
                )
            }
        )
    }
}

@Composable
fun ArticleCommentsHouseRulesContent(
    modifier: Modifier = Modifier,
    state: HouseRulesScreenState,
    action: (HouseRulesAction) -> Unit = {}
) {
    // Example: isLoading=true shows the web view under the loader; isLoading=false with
    // pageLoadSuccess=true shows the page alone; both false switch to the error view and remove
    // the WebView from composition.
    if (state.isLoading || state.pageLoadSuccess) {
        HouseRulesWebView(
            modifier = modifier,
            url = state.url,
            action = action,
            state = state
        )
    } else {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ErrorContent(
                errorAttrs = ErrorAttrs.defaults().copy(
                    errorMessage = stringResource(R.string.error_loading_house_rules)
                ),
                onRetry = {}
            )
        }
    }
}
