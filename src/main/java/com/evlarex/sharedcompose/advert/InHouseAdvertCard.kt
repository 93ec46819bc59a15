/*
 * Renders a fixed 300 by 250 dp in-house advert card whose advert is picked once by
 * rememberInHouseAdvert and kept through rememberSaveable. The public composable wraps a card
 * around a centred, padded column. The advert's artworkPosition decides whether the artwork sits
 * above the text or below it. The artwork helper resolves a flavored drawable from the advert's
 * artwork resource and flavor theme and records that id in semantics. The text helper shows the
 * uppercased heading and the description, both in the card's content colour.
 */
package com.evlarex.sharedcompose.advert

import accessibility.setDrawableId
import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CardColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.features.Audience
import com.jaltevio.domain.model.ArticleStyle
import app.designsystem.components.JalteVioCard
import app.designsystem.components.JalteVioCardDefaults
import app.designsystem.components.VerticalSpacer
import theme.JalteVioTheme
import app.view.extensions.getFlavoredDrawableId
import advert.AdvertPosition
import resources.R

// File: InHouseAdvertCard.kt
// Displays in house advert card

@Composable
fun InHouseAdvertCard(
    modifier: Modifier = Modifier,
    colors: CardColors = JalteVioCardDefaults.brandColors(),
    theme: Audience = Audience.NATIONAL,
    style: ArticleStyle = ArticleStyle.None,
    isPaused: Boolean = false,
    advert: InHouseAdvert = rememberInHouseAdvert(theme, style, isPaused),
) {
    // The test tag is read from a string resource, and the explicit size overrides any size the
    // caller sets earlier in the modifier chain.
    JalteVioCard(
        modifier = modifier
            .testTag(stringResource(R.string.teaserInHouseAdvertCard))
            .size(width = 300.dp, height = 250.dp),
        colors = colors,
        shape =
            JalteVioCardDefaults.shape(
                JalteVioTheme.sizes.shape,
            ),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(JalteVioTheme.sizes.spacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Top places artwork first and text second; Bottom uses the reversed helper, so the
            // same two blocks appear in the opposite order.
            when (advert.artworkPosition) {
                AdvertPosition.Top -> InHouseAdvertCardContent(advert, colors)
                AdvertPosition.Bottom ->
                    InHouseAdvertCardContentReversed(advert, colors)
            }
        }
    }
}

@Composable
private fun InHouseAdvertCardContent(
    advert: InHouseAdvert,
    colors: CardColors,
    space: Dp = JalteVioTheme.sizes.contentSpacing,
) {
    // Inside with, this is the advert itself, so both helpers get the same InHouseAdvert that was
    // passed in.
    with(advert) {
        TeaserAdvertArtwork(this)
        VerticalSpacer(height = space)
        TeaserAdvertTextContent(space, this, colors)
    }
}

@Composable
private fun InHouseAdvertCardContentReversed(
    advert: InHouseAdvert,
    colors: CardColors,
    space: Dp = JalteVioTheme.sizes.contentSpacing,
) {
    with(advert) {
        // this@with and this both refer to the advert here; the qualified form is only a different
        // spelling of the same receiver.
        TeaserAdvertTextContent(space, this@with, colors)
        VerticalSpacer(height = space)
        TeaserAdvertArtwork(this)
    }
}

@Composable
private fun TeaserAdvertArtwork(
    advert: InHouseAdvert,
) {
    // IntrinsicSize.Min makes the box take the smallest height its content can report, so the
    // image's wrapped height drives the box.
    Box(
        modifier = Modifier.height(IntrinsicSize.Min),
        contentAlignment = Alignment.Center,
    ) {
        val context: Context = LocalContext.current
        // Resolved once per composition and reused for both the painter and the semantics.
        val drawableId = remember { context.getFlavoredDrawableId(advert.artworkRes, advert.flavorTheme) }

        // contentDescription is null, while the semantics block sets Role.Image and passes the
        // resolved id to setDrawableId. With ContentScale.Fit the image keeps its aspect ratio
        // inside the full width, and its height is capped at 120 dp.
        Image(
            painter = painterResource(drawableId),
            contentDescription = null,
            modifier =
                Modifier
                    .semantics {
                        setDrawableId(drawableId)
                        role = Role.Image
                    }
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .sizeIn(maxHeight = 120.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
private fun TeaserAdvertTextContent(
    space: Dp,
    advert: InHouseAdvert,
    colors: CardColors,
) {
    with(advert) {
        // spacedBy inserts the same space used between artwork and text between heading and
        // description, and centres the pair vertically in the column.
        Column(
            verticalArrangement = Arrangement.spacedBy(space, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Kotlin's uppercase() is locale-invariant, so the heading's casing does not follow
            // the device locale.
            val headingText = stringResource(headingRes).uppercase()
            Text(
                text = headingText,
                style = JalteVioTheme.typography.headline,
                color = colors.contentColor,
                textAlign = TextAlign.Center,
            )

            val descriptionTexts = stringResource(this@with.descriptionRes)
            Text(
                descriptionTexts,
                style = JalteVioTheme.typography.body,
                color = colors.contentColor,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * rememberSaveable is given no keys, so pickAdvert runs only on first composition. Later changes
 * to theme, style or isPaused return the stored advert instead of picking a new one, and the
 * stored advert is also restored after saved-state recreation.
 */
@Composable
fun rememberInHouseAdvert(
    theme: Audience,
    style: ArticleStyle,
    isPaused: Boolean,
): InHouseAdvert =
    rememberSaveable {
        InHouseAdvert.pickAdvert(theme, style, isPaused)
    }
