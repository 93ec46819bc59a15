/*
 * Draws the express premium tab in Compose from the view model's flows. While loading it shows
 * only a spinner; otherwise it shows one lazy list whose rows are item objects that draw using the
 * view model and the shared state. On first composition it asks once for subscription prices and
 * premium articles. The feature list and teaser feed are rebuilt on every recomposition from the
 * current state and the editorial and exclusive-offers articles. The remaining composables are the
 * pieces those rows draw: toolbar, header, price section, features, writers, teasers and the
 * closing subscribe row.
 */
package com.jaltevio.premium.ui.express

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.express.ExpressPremiumTabTeasersConfig
import app.express.TeaserItem
import app.resources.Drawables
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import com.solrodor.news.R
import app.express.ExpressTeaserSection
import app.navigation.StringRes as ExpressStrings
import theme.JalteVioTheme

/**
 * The express premium screen: toolbar, header, the subscription offer, what is included, the premium
 * teasers, the writers and the closing subscribe row, each a row of one lazy list.
 */
@Composable
fun ExpressPremiumScreen(viewModel: ExpressPremiumViewModel) {
    // Kept as a State object, unlike the two flows below, because the item objects take the State
    // itself.
    val state = viewModel.uiState.collectAsState()
    val loading by viewModel.loadingFlow.collectAsState()
    val selected by viewModel.selectedPositionFlow.collectAsState()
    // Remembered across recompositions and handed to the teaser item. It starts at page 0 and goes
    // back to 0 only if this composable leaves the composition.
    val pageIndex = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so it runs once when the screen enters composition, not on each recomposition
    // or state change.
    LaunchedEffect(Unit) {
        viewModel.updateSubscriptionPrices()
        viewModel.refreshPremiumArticles()
    }

    // While loading, only the spinner is drawn and none of the rows are composed; the effect above
    // is still started because it comes first.
    if (loading) {
        CircularProgressIndicator()
        return
    }
    val current = state.value
    // Recomputed on every recomposition from the current premium data and subscription flag.
    val features = viewModel.buildPremiumFeatures(current.premiumData, current.isSubscribed)
    // Small teasers take 1 of the 2 spans and large ones both. The premium teaser limit is used
    // for both the first and the last premium counts, and the exclusive limit for the offers
    // count.
    val config = ExpressPremiumTabTeasersConfig(
        spanCount = 2,
        spanSizeSmallTeaser = 1,
        spanSizeLargeTeaser = 2,
        columnCount = if (viewModel.isTablet) 3 else 2,
        firstPartOfPremiumArticlesCount = viewModel.premiumTeaserLimit,
        exclusiveOffersSectionCount = viewModel.exclusiveTeaserLimit,
        lastPartOfPremiumArticlesCount = viewModel.premiumTeaserLimit,
    )
    val premiumArticles = viewModel.getArticlesForTopic(viewModel.editorialEntitlementKey)
    val exclusiveArticles = viewModel.getArticlesForTopic(viewModel.exclusiveOffersEntitlementKey)
    // Built from the two topics' articles and the config's counts, with a column count of 3 on a
    // tablet and 2 otherwise.
    val teasers = viewModel.buildPremiumFeed(
        premiumArticles,
        exclusiveArticles,
        config.firstPartOfPremiumArticlesCount,
        config.exclusiveOffersSectionCount,
        config.lastPartOfPremiumArticlesCount,
        config.columnCount,
    )
    val authors = viewModel.authors

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item { with(ExpressPremiumAccessItem(viewModel, state)) { renderItem() } }
        item { with(ExpressPremiumStatusItem(state)) { renderItem() } }
        item { with(ExpressPremiumHeaderItem(viewModel, state)) { renderItem() } }
        item { with(ExpressPremiumFeatureListItem(features, viewModel, state)) { renderItem() } }
        item {
            // When the view model holds no selected position, -1 is passed. The article list is
            // the premium articles followed by the exclusive ones.
            with(ExpressPremiumScreenItem(teasers, config, premiumArticles + exclusiveArticles, selected ?: -1, viewModel, state, pageIndex)) {
                Content()
            }
        }
        // With no authors, the writers row is left out entirely instead of drawn empty.
        if (authors.isNotEmpty()) {
            item { with(ExpressPremiumWriterListItem(authors, viewModel)) { renderItem() } }
        }
        item { with(ExpressPremiumSubscribeItem(viewModel, state)) { Content() } }
    }
}

fun State<PremiumState>.unwrapSubscriptionState(): PremiumState = value

@Composable
fun ExpressPremiumSubscriptionToolbar(isSubscribed: Boolean, isTablet: Boolean, onAction: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(JalteVioTheme.sizes.contentPadding)) {
        Text(
            text = stringResource(ExpressStrings.express_premium_tab_title),
            style = JalteVioTheme.typography.title2Bold,
            modifier = Modifier.weight(1f),
        )
        // Only a subscriber has something to manage.
        if (isSubscribed) {
            TextButton(onClick = onAction) { Text(stringResource(R.string.button_manage)) }
        }
    }
}

@Composable
fun ExpressPremiumHeader(isSubscribed: Boolean) {
    Column(modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding)) {
        // Subscribers see a thank-you headline; everyone else sees the tab's subtitle.
        if (isSubscribed) {
            Text(stringResource(ExpressStrings.express_thank_you_text), style = JalteVioTheme.typography.headlineBold)
        } else {
            Text(stringResource(ExpressStrings.express_premium_tab_subtitle), style = JalteVioTheme.typography.bodyRegular)
        }
    }
}

@Composable
fun ExpressPremiumSubscriptionSection(
    state: PremiumState,
    updateSubscriptionPrices: () -> Unit,
    onSignInRequested: (SsoEventOrigin) -> Unit,
    showSubscriptionPaywall: (SubscriptionTrigger) -> Unit,
) {
    // Subscribers get nothing from this section, so everything below is for non-subscribers.
    if (state.isSubscribed) return
    val prices = state.priceState
    Column(modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding)) {
        // Loading takes precedence over an error, and the prices show only when neither holds. For
        // example, a no-internet error shows the connection message, and its retry asks for the
        // prices again.
        when {
            prices.isLoading -> CircularProgressIndicator()
            prices.error.shouldShow -> {
                Text(
                    stringResource(
                        if (prices.error.isNoInternet) R.string.sub_connection_error
                        else R.string.trinity_mirror_error_generic_error,
                    ),
                )
                TextButton(onClick = updateSubscriptionPrices) { Text(stringResource(R.string.button_connection_retry)) }
            }
            else -> {
                Text(stringResource(ExpressStrings.express_subscription_intro), style = JalteVioTheme.typography.title3Bold)
                Text(stringResource(ExpressStrings.express_yearly_plan) + " " + prices.subscriptionPrices.yearOfferPrice)
                Text(stringResource(ExpressStrings.express_monthly_plan) + " " + prices.subscriptionPrices.monthlyPrice)
            }
        }
        // The subscribe button shows in every price case, including while prices load or after
        // they failed.
        Button(onClick = { showSubscriptionPaywall(SubscriptionTrigger.PREMIUM) }, content = ExpressPremiumComposables.headerButtonLambda)
        // Sign-in is offered only to signed-out readers, tagged with the subscription origin and
        // the premium trigger.
        if (!state.isSignedIn) {
            TextButton(onClick = { onSignInRequested(SsoEventOrigin.Subscription(Trigger.Premium)) }) {
                Text(stringResource(ExpressStrings.login))
            }
        }
    }
}

@Composable
fun LazyItemScope.ExpressPremiumWhatIncluded(
    isSubscribed: Boolean,
    features: List<ExpressPremiumFeature>,
    onFeatureClick: (ExpressPremiumFeature, String) -> Unit,
    showSubscriptionPaywall: (SubscriptionTrigger) -> Unit,
) {
    Column(modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding)) {
        Text(stringResource(ExpressStrings.express_whats_included_label), style = JalteVioTheme.typography.title3Bold)
        // One content object serves every row; each index draws one feature.
        val content = ArticleListItemContent(features, onFeatureClick, showSubscriptionPaywall)
        features.indices.forEach { index -> with(content) { Content(index) } }
    }
}

@Composable
fun LazyItemScope.showIncludedItemCard(feature: ExpressPremiumFeature, title: String, onClick: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(JalteVioTheme.sizes.contentPadding)) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = JalteVioTheme.typography.bodyBold)
            // formatArg may be null; orEmpty then passes an empty argument so the description
            // still formats.
            Text(stringResource(feature.description, feature.formatArg.orEmpty()), style = JalteVioTheme.typography.bodyRegular)
        }
        // A feature that needs a subscription the reader lacks carries a lock.
        if (feature.destination != null && !feature.active) {
            Icon(painterResource(Drawables.ic_lock), null)
        }
    }
}

@Composable
fun LazyItemScope.ExpressPremiumWriterCard(authors: List<Author>, onAuthorClicked: (Author) -> Unit) {
    Column(modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding)) {
        Text(stringResource(ExpressStrings.express_writers_label), style = JalteVioTheme.typography.title3Bold)
        // One content object serves every row; each index draws one author.
        val content = AuthorItemContent(authors, onAuthorClicked)
        authors.indices.forEach { index -> with(content) { Content(index) } }
    }
}

@Composable
fun LazyItemScope.showWriterItem(author: Author, onClick: () -> Unit) {
    Text(
        author.authorName,
        style = JalteVioTheme.typography.bodyBold,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(JalteVioTheme.sizes.contentPadding),
    )
}

@Composable
fun LazyItemScope.showTeasersSection(
    state: PremiumState,
    teaser: List<TeaserItem>,
    config: ExpressPremiumTabTeasersConfig,
    savedArticles: List<ArticleUi>,
    preSelectedTeaserId: Int,
    newspaperIndex: Int,
    exclusiveOffersEntitlementKey: String,
    editorialEntitlementKey: String,
    onPaywallShown: () -> Unit,
    onConsumeScrollToArticle: () -> Unit,
    onArticleIdsChanged: (Int, List<String>, Boolean) -> Unit,
    onSavedArticleClickAction: (ArticleUi) -> Unit,
    onCommentsClickAction: (ArticleUi) -> Unit,
    onTagClickAction: (ArticleUi) -> Unit,
    onSectionClickAction: (ExpressTeaserSection) -> Unit,
) {
    // Loading takes precedence over an error, and the teaser titles show only when neither holds.
    val content = state.contentState
    Column(modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding)) {
        when {
            content.isLoading -> CircularProgressIndicator()
            content.showError -> {
                Text(stringResource(R.string.trinity_mirror_error_generic_error))
                TextButton(onClick = onPaywallShown) { Text(stringResource(R.string.button_connection_retry)) }
            }
            else -> {
                // The article pager opens on the tapped teaser among all the feed's article ids.
                val articleIds = teaser.map { it.article.articleId }
                // Each title reports its own index with the full id list. For example, tapping the
                // third teaser reports 2, all the ids, and whether that article needs a
                // subscription.
                teaser.forEachIndexed { index, item ->
                    Text(
                        item.model.article.title,
                        style = JalteVioTheme.typography.bodyBold,
                        modifier = Modifier.fillMaxWidth()
                            .clickable { onArticleIdsChanged(index, articleIds, item.article.subscriptionRequired) }
                            .padding(JalteVioTheme.sizes.contentPadding),
                    )
                }
            }
        }
    }
    // A position reported back by the pager is used once.
    if (preSelectedTeaserId >= 0) LaunchedEffect(preSelectedTeaserId) { onConsumeScrollToArticle() }
}

@Composable
fun LazyItemScope.showBottom(
    state: PremiumState,
    userId: String,
    onSignInRequested: (SsoEventOrigin) -> Unit,
    showSubscriptionPaywall: (SubscriptionTrigger) -> Unit,
) {
    // Subscribers see no closing row.
    if (state.isSubscribed) return
    Column(modifier = Modifier.padding(JalteVioTheme.sizes.contentPadding)) {
        Button(onClick = { showSubscriptionPaywall(SubscriptionTrigger.PREMIUM) }, content = ExpressPremiumComposables.subscribeSmallButtonLambda)
        // Here the sign-in offer depends on an empty user id, whereas the subscription section
        // checks isSignedIn.
        if (userId.isEmpty()) {
            TextButton(onClick = { onSignInRequested(SsoEventOrigin.Subscription(Trigger.Premium)) }) {
                Text(stringResource(ExpressStrings.login))
            }
        }
    }
}
