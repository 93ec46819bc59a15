/*
 * Robolectric Compose tests of the design-system components, each composed inside `JalteVioTheme`
 * with `ThemeTestApp` as the application. Each test sets content once, finds nodes through
 * semantics (text, content description, the toggleable matcher) and drives them with clicks or
 * typing. Callbacks append labels to a list, so one `assertEquals` checks both which callbacks ran
 * and their order. The text tests read the laid-out result through `GetTextLayoutResult` to check
 * colour contrast, highlight spans and line count.
 */
package theme

import account.compose.PremiumContent
import articlecomments.ui.components.CommentingEmptyStatesCard
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import app.designsystem.components.ArticleHeadlineModel
import app.designsystem.components.ArticleHeadlineStyle
import app.designsystem.components.ErrorAttrs
import app.designsystem.components.ErrorView
import app.designsystem.components.FilledButton
import app.designsystem.components.JalteVioCard
import app.designsystem.components.JalteVioChip
import app.designsystem.components.JalteVioDialog
import app.designsystem.components.JalteVioSwitch
import app.designsystem.components.JalteVioTextField
import app.designsystem.components.LayerCardDefaults
import app.designsystem.components.LoadingView
import app.designsystem.components.OutlinedButton
import app.designsystem.components.SnackBarContent
import app.designsystem.components.articleHeadline
import app.designsystem.components.dropDownTopAppBarButton
import app.designsystem.components.filledTopAppBar
import app.designsystem.components.floatingActionButton
import app.subscription.HighlightStyle
import app.theme2.LayerScheme
import com.jaltevio.myaccount.ui.myaccount.SettingsUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = ThemeTestApp::class)
class DesignComponentsTest {
    /**
     * The rule hosts the content in its own activity and waits for Compose to be idle before each
     * finder and action, so no explicit looper stepping is needed.
     */
    @get:Rule val compose = createComposeRule()

    /** Buttons run their action only while enabled. */
    @Test
    fun buttonsClickOnlyWhenEnabled() {
        val clicks = mutableListOf<String>()
        compose.setContent {
            JalteVioTheme {
                Column {
                    FilledButton(onClick = { clicks += "filled" }) { Text("Save") }
                    OutlinedButton(enabled = false, onClick = { clicks += "outlined" }) { Text("Cancel") }
                }
            }
        }
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Cancel").performClick()
        // Only "filled" is recorded, because the disabled `OutlinedButton` ignores its click.
        assertEquals(listOf("filled"), clicks)
    }

    /** The top bar navigates back, and its drop-down button opens a menu whose pick is reported. */
    @OptIn(ExperimentalMaterial3Api::class)
    @Test
    fun topAppBarDropDownReportsChoice() {
        val events = mutableListOf<String>()
        compose.setContent {
            JalteVioTheme {
                filledTopAppBar(
                    title = "Reading history",
                    onNavigationClick = { events += "back" },
                    actions = {
                        dropDownTopAppBarButton(
                            buttonLabel = "Sort",
                            selected = "Newest",
                            items = listOf("Newest", "Oldest"),
                            onSelect = { events += it },
                        )
                    },
                )
            }
        }
        // The menu's items are not composed until the drop-down is opened.
        compose.onNodeWithText("Oldest").assertDoesNotExist()
        compose.onNodeWithText("Sort").performClick()
        compose.onNodeWithText("Oldest").performClick()
        // `onNode` needs exactly one match. This passes only if the menu closed after the pick,
        // leaving the navigation button as the sole clickable node not labelled Sort.
        compose.onNode(androidx.compose.ui.test.hasClickAction() and androidx.compose.ui.test.hasText("Sort").not()).performClick()
        assertEquals(listOf("Oldest", "back"), events)
    }

    /** A card shows its content, a chip and a switch report taps, a text field takes typing. */
    @Test
    fun cardChipSwitchAndTextField() {
        val events = mutableListOf<String>()
        compose.setContent {
            JalteVioTheme {
                var checked by mutableStateOf(false)
                var text by mutableStateOf("")
                JalteVioCard {
                    JalteVioChip(label = "Politics", onClick = { events += "chip" })
                    JalteVioSwitch(checked = checked, onCheckedChange = { checked = it; events += "switch $it" })
                    JalteVioTextField(value = text, onValueChange = { text = it; events += "text $it" }, placeholder = "Name")
                }
            }
        }
        compose.onNodeWithText("Politics").performClick()
        // The switch is the only toggleable node here. It starts off and is on after the click,
        // because `onCheckedChange` writes `checked` back.
        compose.onNode(isToggleable()).assertIsOff().performClick()
        compose.onNode(isToggleable()).assertIsOn()
        // The empty field is found by its placeholder. `performTextInput` inserts "Ann" at once,
        // so a single change event carries the whole string.
        compose.onNodeWithText("Name").performTextInput("Ann")
        assertEquals(listOf("chip", "switch true", "text Ann"), events)
    }

    /** In dark mode a card's title and description (My Account's premium card) stand out from the card. */
    @Test
    fun aCardsTextsReadOnItInDarkMode() {
        // Captured during composition, so it holds the card fill that the dark theme actually
        // resolves.
        var card = Color.Unspecified
        compose.setContent {
            JalteVioTheme(darkTheme = true) {
                card = LayerCardDefaults.colorsScheme().fill
                PremiumContent(loggedIn = false, subscriptionState = SettingsUiState.Premium())
            }
        }
        for (text in listOf("Become a member", "Fewer adverts, exclusive articles and more")) {
            val layouts = mutableListOf<TextLayoutResult>()
            // The action fills the list with the text's layout, whose input style carries the
            // colour the text was drawn with.
            compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            val lum = listOf(layouts.single().layoutInput.style.color.luminance(), card.luminance()).sorted()
            // Sorting puts the darker luminance first, so the ratio is at least 1. For example,
            // luminances 0.2 and 0.0 give 0.25 / 0.05 = 5, which passes; 0.15 and 0.0 give 4,
            // which fails.
            assertTrue(text, (lum[1] + 0.05f) / (lum[0] + 0.05f) >= 4.5f) // WCAG's contrast for text
        }
    }

    /** The dialog's buttons confirm or dismiss; the snackbar runs its action; the FAB clicks. */
    @Test
    fun dialogSnackbarAndFab() {
        val events = mutableListOf<String>()
        // Built by hand so `SnackBarContent` can be shown without a host state. `performAction`
        // and `dismiss` do nothing, so "undo" can only come through `onAction`.
        val data = object : SnackbarData {
            override val visuals = object : SnackbarVisuals {
                override val message = "Comment posted"
                override val actionLabel = "Undo"
                override val withDismissAction = false
                override val duration = SnackbarDuration.Short
            }
            override fun performAction() {}
            override fun dismiss() {}
        }
        compose.setContent {
            JalteVioTheme {
                SnackBarContent(snackbarData = data, onAction = { events += "undo" })
                floatingActionButton(icon = android.R.drawable.ic_menu_add, iconContentDescription = "Add comment", onClick = { events += "fab" })
                JalteVioDialog(
                    title = "Delete comment?",
                    confirmButtonText = "Delete",
                    dismissButtonText = "Keep",
                    onConfirm = { events += "confirm" },
                    onDismiss = { events += "dismiss" },
                )
            }
        }
        compose.onNodeWithText("Delete").performClick()
        compose.onNodeWithText("Keep").performClick()
        compose.onNodeWithText("Undo").performClick()
        compose.onNodeWithContentDescription("Add comment").performClick()
        // The list order matches the order of the clicks above.
        assertEquals(listOf("confirm", "dismiss", "undo", "fab"), events)
    }

    /** The error view offers retry only when asked to; the loading and empty views show their message. */
    @Test
    fun errorAndLoadingViews() {
        var retries = 0
        // Kept outside `setContent`, so assigning it later recomposes the error view with the new
        // flag.
        var showRetry by mutableStateOf(true)
        compose.setContent {
            JalteVioTheme {
                Column {
                    LoadingView()
                    ErrorView(errorAttrs = ErrorAttrs(showRetry, "No connection", "Try again"), onRetry = { retries++ })
                    // the empty view (no-content card) with the audience's artwork
                    CommentingEmptyStatesCard(title = "No comments yet", subtitle = "Be the first")
                }
            }
        }
        // This is the loading view's default message, since `LoadingView` is called with no
        // arguments.
        compose.onNodeWithText("Loading the latest news…").assertExists()
        compose.onNodeWithText("No comments yet").assertExists()
        compose.onNodeWithText("Try again").performClick()
        // One click gives exactly one retry.
        assertEquals(1, retries)
        showRetry = false
        // The message stays after retry is turned off; only the button goes away.
        compose.onNodeWithText("No connection").assertExists()
        compose.onNodeWithText("Try again").assertDoesNotExist()
    }

    /** A headline colours its highlight only when the highlight occurs in it. */
    @Test
    fun headlineHighlighting() {
        val red = Color.Red
        val style = ArticleHeadlineStyle(textColor = Color.Black, textHighlightColorScheme = LayerScheme(highlightedForeground = red))
        // There is no highlight when the highlight text does not occur in the headline.
        assertFalse(ArticleHeadlineModel("Rain again", "sun", HighlightStyle.TextColorHighlight).hasHighlight)
        // With `HighlightStyle.None` there is no highlight even though "Rain" occurs in the
        // headline.
        assertFalse(ArticleHeadlineModel("Rain again", "Rain", HighlightStyle.None).hasHighlight)
        compose.setContent {
            JalteVioTheme {
                articleHeadline(model = ArticleHeadlineModel("Live: storm hits coast", "Live:", HighlightStyle.TextColorHighlight), style = style)
            }
        }
        val text = compose.onNodeWithText("Live: storm hits coast").fetchSemanticsNode().config[SemanticsProperties.Text].first()
        // `single` fails unless the highlight produced exactly one styled span.
        val span = text.spanStyles.single()
        // "Live:" is five characters at the start of the headline, so the span covers 0 until 5.
        assertEquals(0 until 5, span.start until span.end)
        // The span takes its colour from the scheme's `highlightedForeground`, not from
        // `textColor`.
        assertTrue(span.item.color == red)
    }

    /** A headline wider than its place wraps onto further lines, up to its style's line limit. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the lines are measured with the font's real widths
    fun aLongHeadlineWrapsUpToItsLineLimit() {
        // At 120.dp wide this headline needs more than one line, so the assertion checks both that
        // it wraps and where it stops.
        val headline = "Rail timetable overhaul brings later trains to northern towns"
        compose.setContent {
            JalteVioTheme {
                articleHeadline(model = ArticleHeadlineModel(headline, null, HighlightStyle.None),
                    style = ArticleHeadlineStyle(maxLines = 3), modifier = Modifier.width(120.dp))
            }
        }
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onNodeWithText(headline).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        // `lineCount` counts at most the `maxLines` lines that are laid out, so exactly 3 shows
        // the text wrapped and was capped at the style's limit.
        assertEquals(3, layouts.single().lineCount)
    }
}
