/*
 * Renders the privacy settings screen: a themed scaffold with a back-navigating top bar around a
 * scrollable column of setting cards. MyPrivacyScreen reads the consent flag from its
 * Hilt-provided ViewModel and passes it, with the caller's callbacks, to MyPrivacyScreenContent.
 * The content picks one of two privacy cards by that flag. Each card's action reports the flag
 * back through onConsentUpdated, and the column always ends with an analytics card.
 */
package com.jaltevio.myaccount.ui.myprivacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.hilt.navigation.compose.hiltViewModel
import app.designsystem.components.filledTopAppBar
import modifiers.screenContent
import app.consent3.StringRes
import app.settings.settingCard
import app.settings.settingCardWithAction
import theme.AppTheme

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun MyPrivacyScreen(
    modifier: Modifier = Modifier,
    viewModel: MyPrivacyViewModel = hiltViewModel(),
    onBack: () -> Unit = {},
    onConsentChanged: (Boolean) -> Unit = {},
    onMyPrivacyClick: () -> Unit = {},
) {
    AppTheme {
        // The scaffold's inner padding is applied to the content modifier before screenContent, so
        // the cards start below the top bar rather than under it.
        Scaffold(
            modifier = modifier
                .fillMaxWidth()
                .semantics {
                    // Marks the scaffold as one traversal group, so screen readers go through its
                    // children together before moving elsewhere.
                    isTraversalGroup = true
                },
            topBar = {
                filledTopAppBar(
                    title = stringResource(StringRes.my_privacy),
                    onNavigationClick = onBack,
                )
            },
            containerColor = AppTheme.colors.background.primary,
        ) { padding ->
            MyPrivacyScreenContent(
                modifier = Modifier.padding(padding).screenContent(),
                consented = viewModel.consentGiven,
                onConsentUpdated = onConsentChanged,
                onContentClick = onMyPrivacyClick,
            )
        }
    }
}

@Composable
fun MyPrivacyScreenContent(
    modifier: Modifier = Modifier,
    consented: Boolean = true,
    onConsentUpdated: (Boolean) -> Unit = {},
    onContentClick: () -> Unit = {},
) {
    // verticalScroll lets the cards scroll when they are taller than the screen, and
    // rememberScrollState keeps the offset across recompositions.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // A consented user sees the GDPR card and one who has not sees the data privacy card; each
        // action calls onConsentUpdated with the current flag, true or false respectively.
        if (consented) {
            settingCardWithAction(
                modifier = Modifier.testTag("privacy"),
                title = stringResource(StringRes.gdpr),
                description = stringResource(StringRes.gdpr_description),
                actionText = stringResource(StringRes.manage_settings),
                action = { onConsentUpdated(true) },
            )
        } else {
            val annotatedDescription: AnnotatedString = buildAnnotatedString {
                val descriptionTextString = stringResource(StringRes.data_privacy_description)
                val descriptionLinkString = stringResource(StringRes.data_privacy_description_link)
                // indexOf finds only the first occurrence. For example, text "Read our policy
                // here" with link "policy" gives 9, so "Read our " is plain, "policy" is the link
                // and substring(15) leaves " here".
                val linkStartIndex = descriptionTextString.indexOf(descriptionLinkString)
                if (linkStartIndex == -1) {
                    // No link found, use the raw string
                    append(descriptionTextString)
                } else {
                    // Append the text before the link
                    append(descriptionTextString.substring(0, linkStartIndex))
                    // Configure and append the link
                    val linkColor = AppTheme.colors.text.link
                    val ts = TextLinkStyles(style = SpanStyle(color = linkColor))
                    // The clickable annotation is tagged with the link phrase itself, and tapping
                    // it calls onContentClick instead of opening a URL.
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = descriptionLinkString,
                            styles = ts,
                            linkInteractionListener = { onContentClick() },
                        ),
                    ) {
                        // Only text appended inside this block carries the annotation, so the link
                        // covers exactly the phrase and nothing around it.
                        append(descriptionLinkString)
                    }
                    // Append the text after the link
                    append(descriptionTextString.substring(linkStartIndex + descriptionLinkString.length))
                }
            }

            // Both privacy cards share the "privacy" test tag, so a test finds whichever branch
            // was rendered without knowing the consent state.
            settingCardWithAction(
                modifier = Modifier.testTag("privacy"),
                title = stringResource(StringRes.data_privacy),
                description = "",
                annotatedDescription = annotatedDescription,
                actionText = stringResource(StringRes.manage_settings),
                action = { onConsentUpdated(false) },
            )
        }
        // Shown under either privacy card and given no action, so it only displays its title and
        // description.
        settingCard(
            modifier = Modifier.testTag("privacyAnalytics"),
            title = stringResource(StringRes.analytics),
            description = stringResource(StringRes.analytics_description),
        )
    }
}
