/*
 * Draws a podcast mini player card that opens expanded and shrinks to a small square once three
 * seconds pass without touch. Tapping the small square opens it again, and tapping the open card
 * asks to open the media screen. PodcastAudioPlayer reads state from PlayerViewModel and passes it
 * down. User actions travel back up as PlayerIntent values, and all of them go to the view model
 * except OpenMediaItemScreen, which goes to the onTrackOpened callback. The body owns isCardOpen
 * and the pending collapse job. Each interactive control gets its own interaction source from
 * rememberInteractionSource, and all of those sources feed the same PlaybackCallbacks, so touching
 * any control postpones the collapse.
 */
package app.miniplayer

import android.graphics.drawable.ColorDrawable
import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateSizeAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import app.theme2.LocalAnimationsEnabled
import app.designsystem.components.HorizontalSpacer
import app.designsystem.components.VerticalSpacer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.media.playback.PlayerCommand
import player.mini.PlayerIntent
import player.PlayerUiState
import player.mini.PlayerViewModel
import podcast.R
import resources.R as ResourcesR
import app.sizeclass.isPhonePortrait
import theme.AppTheme

@Composable
public fun PodcastAudioPlayer(
    viewModel: PlayerViewModel = hiltViewModel(),
    onTrackOpened: (String, String) -> Unit = { _, _ -> },
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so off
    // screen the state keeps its last value.
    val state by viewModel.state.collectAsStateWithLifecycle()

    AppTheme {
        PodcastAudioPlayerBody(
            modifier = Modifier,
            state = state,
            onIntent = { intent ->
                when (intent) {
                    // This intent is handled here and never reaches handleIntent. The ids passed
                    // on are read from the state current when the tap happens, mediaId first and
                    // podcastId second.
                    PlayerIntent.OpenMediaItemScreen -> onTrackOpened(
                        state.mediaItem.mediaId,
                        state.mediaItem.podcastId,
                    )

                    else -> viewModel.handleIntent(intent)
                }
            },
        )
    }
}

/**
 * Owns the open and closed state and the collapse timer. The card's size, its corner radius and
 * which content it shows all come from isCardOpen, so changing that one flag drives every
 * animation below.
 */
@Composable
private fun PodcastAudioPlayerBody(
    modifier: Modifier = Modifier,
    state: PlayerUiState,
    onIntent: (PlayerIntent) -> Unit,
) {
    // Collapse jobs launched in this scope are cancelled when the body leaves composition, so a
    // pending collapse cannot outlive the card.
    val scope = rememberCoroutineScope()
    // Starts open, so the first frame shows the full player before any countdown has been
    // scheduled.
    var isCardOpen by remember { mutableStateOf(true) }
    // Holds at most one pending collapse. Every place that launches a new one cancels this first,
    // so two countdowns never race.
    var jobState by remember { mutableStateOf<Job?>(null) }
    // Once true, it stays true for the life of this composition, so later re-layouts do not
    // schedule another first collapse.
    var isPositioned by remember { mutableStateOf(false) }
    // Any press or slider drag inside the expanded player cancels the pending auto-collapse, and its
    // end restarts a fresh 3-second countdown, so the card only closes after 3 seconds without
    // touch. The callbacks are remembered once, so they keep writing to the same jobState and
    // isCardOpen across recompositions.
    val callbacks = remember {
        PlaybackCallbacks(
            onStart = { jobState?.cancel() },
            onEnd = {
                jobState?.cancel()
                jobState = scope.launch {
                    delay(3_000L)
                    isCardOpen = false
                }
            },
        )
    }

    // Both radii come from the theme. The animation below moves between them over 300 ms, the same
    // duration as the size change, so the shape and the size morph together.
    val targetCornerRadius = if (isCardOpen) {
        AppTheme.sizes.expandedCornerRadius
    } else {
        AppTheme.sizes.collapsedCornerRadius
    }
    val animatedCornerRadius by animateDpAsState(
        targetValue = targetCornerRadius,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "Animate player card corner radius",
    )
    val cardShape = RoundedCornerShape(animatedCornerRadius)

    // An open card on a phone in portrait fills the full screen width in dp, and elsewhere it uses
    // the theme's expanded width. A closed card uses collapsedPlayerSize for both width and
    // height, so the collapsed card is square.
    val playerWidth = if (isCardOpen) {
        if (isPhonePortrait()) {
            LocalConfiguration.current.screenWidthDp.dp
        } else {
            AppTheme.sizes.expandedPlayerSize.width.dp
        }
    } else {
        AppTheme.sizes.collapsedPlayerSize
    }
    val playerHeight = if (isCardOpen) {
        AppTheme.sizes.expandedPlayerSize.height.dp
    } else {
        AppTheme.sizes.collapsedPlayerSize
    }
    // Size holds plain floats, so the dp values are unwrapped with .value here and wrapped back
    // with .dp where the Box is sized. Width and height animate as one value and always stay in
    // step.
    val playerSize by animateSizeAsState(
        targetValue = Size(playerWidth.value, playerHeight.value),
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "Animate player size",
    )

    Card(
        modifier = modifier
            .padding(AppTheme.sizes.padding)
            .onGloballyPositioned { layoutCoordinates ->
                val size = layoutCoordinates.size
                // Schedules the first collapse once the card has a real size
                if (size.width > 0 && size.height > 0 && !isPositioned) {
                    // The flag is set before the launch, so any later layout pass with a non-zero
                    // size skips this block entirely.
                    isPositioned = true
                    jobState?.cancel()
                    jobState = scope.launch {
                        delay(3_000L)
                        isCardOpen = false
                    }
                }
            },
        shape = cardShape,
        elevation = CardDefaults.cardElevation(defaultElevation = AppTheme.sizes.cardElevation),
        colors = CardDefaults.cardColors(
            containerColor = AppTheme.colors.miniPlayer.background,
            contentColor = AppTheme.colors.miniPlayer.content,
        ),
    ) {
        // The card background shares the callbacks too. On a collapsed card, the press cancels any
        // countdown, the click opens the card, and the release starts a fresh 3-second countdown
        // that will close it again.
        val interactionSource = rememberInteractionSource(callbacks)
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(bounded = true),
                    onClickLabel = "Podcasts mini player",
                    onClick = {
                        if (isCardOpen) {
                            onIntent.invoke(PlayerIntent.OpenMediaItemScreen)
                        } else {
                            isCardOpen = true
                        }
                    },
                )
                .clip(cardShape)
                .size(playerSize.width.dp, playerSize.height.dp),
        ) {
            // Crossfades between the two layouts over 300 ms. SizeTransform with clip set to false
            // keeps the size transition from clipping the content, while the outer Box still clips
            // to the card shape.
            AnimatedContent(
                targetState = isCardOpen,
                transitionSpec = {
                    (
                        fadeIn(animationSpec = tween(300)) togetherWith fadeOut(
                            animationSpec = tween(300),
                        )
                        ).using(SizeTransform(clip = false))
                },
                label = "Animate player content",
            ) { expanded ->
                if (expanded) {
                    PlayerExpanded(
                        state = state,
                        onCollapse = { isCardOpen = false },
                        onIntent = onIntent,
                        callbacks = callbacks,
                    )
                } else {
                    // The collapsed view needs only the playing flag, so changes to the media item
                    // or to progress do not change what it shows.
                    PlayerCollapsed(isPlaying = state.playback.isPlaying)
                }
            }
        }
    }
}

/**
 * The whole button, background included, turns 180 degrees when playback starts and turns back on
 * pause, over 300 ms with linear easing, while the icon inside crossfades. With no callbacks
 * passed, presses on this button do not touch the collapse timer.
 */
@Composable
private fun PlayPauseCommandButton(
    isPlaying: Boolean,
    onClick: () -> Unit,
    callbacks: PlaybackCallbacks? = null,
) {
    val rotation by animateFloatAsState(
        targetValue = if (isPlaying) 180f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = "RotatePlayPause",
    )
    val shape = RoundedCornerShape(22.dp)
    Box(
        modifier = Modifier
            .background(AppTheme.colors.miniPlayer.accent, shape)
            .clip(shape)
            .clickable(
                interactionSource = rememberInteractionSource(callbacks),
                indication = ripple(bounded = true),
                role = Role.Button,
                onClick = onClick,
            )
            .graphicsLayer {
                // Rotation is applied in graphicsLayer, so each animation frame only changes the
                // layer and does not re-run layout.
                rotationZ = rotation
            }
            .padding(horizontal = AppTheme.sizes.buttonPadding, vertical = AppTheme.sizes.padding),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is picked from the target state, so during the fade the outgoing and incoming
        // icons are both drawn briefly.
        AnimatedContent(
            targetState = isPlaying,
            transitionSpec = { (fadeIn() togetherWith fadeOut()).using(SizeTransform()) },
            label = "Play pause button",
        ) { playing ->
            Icon(
                painter = painterResource(
                    if (playing) R.drawable.ic_mini_player_pause else R.drawable.ic_play_arrow,
                ),
                contentDescription = null,
                tint = AppTheme.colors.miniPlayer.content,
            )
        }
    }
}

/**
 * Shows a thin seek bar over two one-line labels. A drag changes only the local value until the
 * finger lifts, and then a single seek command is sent.
 */
@Composable
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
private fun SeekbarContent(
    state: PlayerUiState.Playback,
    onIntent: (PlayerIntent) -> Unit,
    callbacks: PlaybackCallbacks? = null,
) {
    Column(modifier = Modifier) {
        // The slider keeps its own local value, so dragging updates the thumb position without
        // waiting for the state. Each new state.progress overwrites it only while no drag is in
        // progress, so progress updates do not move the slider under the finger.
        var animatedProgress by remember { mutableFloatStateOf(state.progress) }
        // Stays true from the first onValueChange until onValueChangeFinished, which is the window
        // in which incoming progress is ignored.
        var isDragging by remember { mutableStateOf(false) }
        // Re-runs only when progress changes value. If the same progress is still current after a
        // drag ends, the slider keeps the dragged position until the next different progress
        // arrives.
        LaunchedEffect(state.progress) {
            if (!isDragging) animatedProgress = state.progress
        }
        Slider(
            value = animatedProgress,
            onValueChange = {
                isDragging = true
                animatedProgress = it
            },
            modifier = Modifier
                .height(14.dp)
                .fillMaxWidth(),
            onValueChangeFinished = {
                isDragging = false
                onIntent.invoke(
                    PlayerIntent.RunPlayerCommand(
                        PlayerCommand.SeekToPosition(animatedProgress.toLong()),
                    ),
                )
            },
            interactionSource = rememberInteractionSource(callbacks),
            thumb = {},
            track = { sliderState ->
                SliderDefaults.Track(sliderState = sliderState)
            },
            valueRange = 0f..state.duration,
        )
        VerticalSpacer(height = 2.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // SpaceBetween puts the title at the start edge and the subtitle at the end edge, each
            // cut to one line.
            Text(
                text = state.title,
                style = AppTheme.typography.bodyMedium,
                color = AppTheme.colors.miniPlayer.content,
                maxLines = 1,
            )
            Text(
                text = state.subtitle,
                style = AppTheme.typography.bodyMedium,
                color = AppTheme.colors.miniPlayer.content,
                maxLines = 1,
            )
        }
    }
}

/**
 * Plays a looping wave animation while isPlaying is true and stops advancing it otherwise. The
 * composition is loaded from a raw resource and is null until loading completes.
 */
@Composable
private fun AnimatedWaveButton(
    modifier: Modifier = Modifier,
    isPlaying: Boolean = false,
) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.wave_lottie_animation),
    )
    // IterateForever restarts the animation from the start each time it finishes, for as long as
    // isPlaying stays true.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        iterations = LottieConstants.IterateForever,
    )
    // Tints every layer of the animation with the player content color
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR_FILTER,
            value = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                AppTheme.colors.miniPlayer.content.toArgb(),
                BlendModeCompat.SRC_ATOP,
            ),
            "**",
        ),
    )
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        dynamicProperties = dynamicProperties,
    )
}

/**
 * Stacks the media row, the seek bar and the controls, spaced by the theme spacing. The same
 * callbacks are handed to the seek bar and the controls, so touching any of them holds the card
 * open.
 */
@Composable
private fun PlayerExpanded(
    modifier: Modifier = Modifier,
    state: PlayerUiState,
    onCollapse: () -> Unit = {},
    onIntent: (PlayerIntent) -> Unit = {},
    callbacks: PlaybackCallbacks? = null,
) {
    Column(
        modifier = modifier.padding(AppTheme.sizes.padding),
        verticalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing),
    ) {
        MediaContent(
            state.mediaItem,
        ) {
            // The view model is told to dismiss first, and then the card collapses locally. The
            // local collapse does not depend on how the dismiss is handled.
            onIntent.invoke(PlayerIntent.DismissPlayer)
            onCollapse.invoke()
        }
        SeekbarContent(
            state = state.playback,
            onIntent = onIntent,
            callbacks = callbacks,
        )
        PlaybackControls(
            state = state.playback,
            onCommand = { onIntent.invoke(PlayerIntent.RunPlayerCommand(it)) },
            callbacks = callbacks,
        )
    }
}

/**
 * Lays out the transport buttons in a centered row. Three buttons always show; the skip pair and
 * the replay button depend on flags in the playback state.
 */
@Composable
private fun PlaybackControls(
    state: PlayerUiState.Playback,
    onCommand: (PlayerCommand) -> Unit,
    callbacks: PlaybackCallbacks? = null,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.padding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (state.showTitle) {
                // Balances the replay button on the other side
                HorizontalSpacer(Modifier.minimumInteractiveComponentSize(), AppTheme.sizes.iconSize)
            }

            // Skip previous and skip next share one visibility flag but have separate enabled
            // flags. An end of the queue therefore shows a dimmed button rather than removing it.
            if (state.showSkipControls) {
                CommandButton(
                    onClick = { onCommand.invoke(PlayerCommand.SkipPrevious) },
                    enabled = state.previousEnabled,
                    iconRes = R.drawable.ic_mini_player_skip_previous,
                    description = "Skip previous",
                    callbacks = callbacks,
                )
            }

            // Seek backward, play/pause and seek forward are always shown. For example, with
            // showTitle true and showSkipControls false the row holds spacer, rewind, play,
            // forward and replay, with play in the middle.
            CommandButton(
                onClick = {
                    onCommand.invoke(
                        PlayerCommand.SeekBackward,
                    )
                },
                iconRes = R.drawable.ic_mini_player_rewind,
                description = "Seek backward",
                callbacks = callbacks,
            )

            PlayPauseCommandButton(
                isPlaying = state.isPlaying,
                onClick = {
                    onCommand.invoke(
                        PlayerCommand.PlayPauseCurrent,
                    )
                },
                callbacks = callbacks,
            )

            CommandButton(
                onClick = {
                    onCommand.invoke(
                        PlayerCommand.SeekForward,
                    )
                },
                iconRes = R.drawable.ic_mini_player_skip,
                description = "Seek forward",
                callbacks = callbacks,
            )

            if (state.showSkipControls) {
                CommandButton(
                    onClick = { onCommand.invoke(PlayerCommand.SkipNext) },
                    enabled = state.nextEnabled,
                    iconRes = R.drawable.ic_mini_player_skip_next,
                    description = "Skip next",
                    callbacks = callbacks,
                )
            }

            // Appears together with the leading spacer, which keeps the play button centered.
            if (state.showTitle) {
                CommandButton(
                    onClick = { onCommand.invoke(PlayerCommand.Replay) },
                    iconRes = R.drawable.ic_mini_player_replay,
                    description = "Replay current media item",
                    callbacks = callbacks,
                )
            }
        }
    }
}

/**
 * Wraps an IconButton whose icon is drawn at half alpha when disabled. A disabled IconButton does
 * not call onClick, so the dimmed state and blocked clicks always match.
 */
@Composable
private fun CommandButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    @DrawableRes iconRes: Int,
    description: String,
    callbacks: PlaybackCallbacks? = null,
) {
    // Each button gets its own source. With callbacks present, its presses pause the collapse
    // countdown and its releases restart it.
    val interactionSource = rememberInteractionSource(callbacks)
    IconButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = description,
            modifier = Modifier.size(AppTheme.sizes.iconSize),
            tint = AppTheme.colors.miniPlayer.content.copy(alpha = if (enabled) 1f else 0.5f),
        )
    }
}

/**
 * Shows artwork, title, subtitle and a close icon in one row. The row measures at its minimum
 * intrinsic height, so the text column's fillMaxHeight matches the tallest child and can center
 * its text against the image.
 */
@OptIn(ExperimentalGlideComposeApi::class, ExperimentalFoundationApi::class)
@Composable
private fun MediaContent(
    item: PlayerUiState.MediaItem,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.sizes.spacing),
    ) {
        // requiredSize keeps the image at 49 dp even if the parent gives less room. A solid color
        // from the theme fills the area while the image loads.
        GlideImage(
            model = item.image,
            contentDescription = "media image",
            modifier = Modifier
                .requiredSize(49.dp)
                .clip(RoundedCornerShape(15.dp)),
            contentScale = ContentScale.Crop,
            loading = placeholder(ColorDrawable(AppTheme.colors.icon.secondary.toArgb())),
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Center,
        ) {
            // Minimum intrinsic height lets the fade overlay's fillMaxHeight match the single line
            // of title text and no more.
            Box(
                modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth(),
            ) {
                // basicMarquee scrolls the title sideways when it is wider than the space it has,
                // and leaves it still when it fits.
                Text(
                    text = item.title,
                    style = AppTheme.typography.bodyLarge,
                    color = AppTheme.colors.miniPlayer.content,
                    modifier = Modifier
                        .basicMarquee()
                        .fillMaxWidth(),
                    maxLines = 1,
                )
                // Fades the scrolling title out towards the end
                Box(
                    modifier = Modifier
                        .background(
                            Brush.horizontalGradient(
                                listOf(Color.Transparent, AppTheme.colors.miniPlayer.background),
                            ),
                        )
                        .width(62.dp)
                        .fillMaxHeight()
                        .align(Alignment.CenterEnd),
                )
            }
            VerticalSpacer(height = 4.dp)
            // The subtitle is cut with an ellipsis instead of scrolling, so only the title moves.
            Text(
                text = item.subtitle,
                style = AppTheme.typography.labelSmall,
                color = AppTheme.colors.miniPlayer.content,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The icon is 14 dp and carries its own clickable, so only that small area closes the
        // player. A tap here does not reach the card's click handler.
        Icon(
            modifier = Modifier
                .size(14.dp)
                .clickable { onClose() },
            painter = painterResource(ResourcesR.drawable.ic_close),
            contentDescription = "Close player",
            tint = AppTheme.colors.icon.secondary,
        )
    }
}

/**
 * Returns a source remembered per call site and, only when callbacks are non-null, starts the
 * listener that forwards that source's presses and drags to them.
 */
@Composable
private fun rememberInteractionSource(callbacks: PlaybackCallbacks?): MutableInteractionSource {
    val interactionSource = remember { MutableInteractionSource() }
    if (callbacks != null) {
        launchInteractionEffect(callbacks, interactionSource)
    }
    return interactionSource
}

/**
 * The effect restarts only when the source changes, so it keeps the callbacks it was first given.
 * The body remembers a single callbacks instance, which keeps that correct.
 */
@Composable
private fun launchInteractionEffect(
    callbacks: PlaybackCallbacks,
    interactionSource: MutableInteractionSource,
) {
    LaunchedEffect(interactionSource) {
        // collect suspends for as long as the effect is in composition. Start events call onStart
        // and end events call onEnd, while any other kind of interaction is ignored; a tap
        // therefore sends Press, which cancels the countdown, and then Release, which starts a new
        // 3-second one.
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press, is DragInteraction.Start -> callbacks.onStart()
                is PressInteraction.Release, is PressInteraction.Cancel,
                is DragInteraction.Stop, is DragInteraction.Cancel -> callbacks.onEnd()
            }
        }
    }
}

/**
 * Fills the collapsed square. When animations are enabled it shows the wave animation, and
 * otherwise a static play or pause icon chosen from isPlaying.
 */
@Composable
private fun PlayerCollapsed(
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
) {
    Box(
        modifier = modifier
            .size(AppTheme.sizes.collapsedPlayerSize)
            .padding(AppTheme.sizes.padding),
    ) {
        // Animations are checked on every recomposition, so a change to LocalAnimationsEnabled
        // swaps the wave for the static icon at once.
        if (LocalAnimationsEnabled.current) {
            AnimatedWaveButton(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(AppTheme.sizes.iconSize)
                    .scale(1f),
                isPlaying = isPlaying,
            )
        } else {
            // Shows pause while playing and play while paused, which is the same pair of icons the
            // expanded play/pause button uses.
            Icon(
                painter = painterResource(
                    if (isPlaying) R.drawable.ic_mini_player_pause else R.drawable.ic_play_arrow,
                ),
                contentDescription = "Play/Pause",
                modifier = Modifier.size(AppTheme.sizes.iconSize),
                tint = AppTheme.colors.miniPlayer.content,
            )
        }
    }
}
