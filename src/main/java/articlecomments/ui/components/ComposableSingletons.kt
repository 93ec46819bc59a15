/*
 * Holds the fixed composable lambdas for the article comment card and two preview lists, each as a
 * single instance kept in an object so it is created once and reused. `lambda-1` and `lambda-2`
 * are text slots with a RowScope receiver. `lambda-9` and `lambda-17` each build a LazyColumn in
 * which every case is a caption item followed by an ArticleCommentRoot call. The comments for
 * those calls come from createComment or previewComments. The captions live in the LazyItemScope
 * vals declared before each list, and the list reads them when it runs.
 */
package articlecomments.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import preview.createComment
import preview.previewComments
import app.comment.model.CommentState
import com.solrodor.news.R.string as ArticleCommentStrings
import theme.AppTheme

// Composable lambdas used by the article comment card and its previews.
internal object ComposableSingletons {
    /**
     * The RowScope receiver lets this be passed as the content slot of a row-based composable. The
     * label is read from string resources at composition time and styled with the theme's button
     * typography.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ArticleCommentStrings.find_out_why),
            style = AppTheme.typography.button,
        )
    }

    /**
     * maxLines = 1 keeps the reply label to a single line, so long translations are cut rather
     * than wrapping inside the row.
     */
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(ArticleCommentStrings.reply),
            maxLines = 1,
        )
    }

    /**
     * Captions for the first preview list have a LazyItemScope receiver, which matches the
     * `content` parameter of `item`. They use plain string literals instead of resources because
     * they only appear in previews.
     */
    val `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Default 'visible' comment")
    }

    val `lambda-4`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Comment posted by the current user")
    }

    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content disabled")
    }

    val `lambda-6`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content disabled posted by the current user")
    }

    val `lambda-7`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content deleted")
    }

    val `lambda-8`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content awaiting moderation")
    }

    /**
     * Both the content padding and the gap between entries are 8.dp, so each caption sits 8.dp
     * above the comment it describes.
     */
    val `lambda-9`: @Composable () -> Unit = {
        LazyColumn(
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(content = `lambda-3`)
            // Indexing with [0] throws if previewComments() returns an empty list.
            ArticleCommentRoot(
                comment = previewComments()[0],
            )
            // A current-user comment with a long multi-sentence body shows how the card wraps text
            // that runs over several lines.
            item(content = `lambda-4`)
            ArticleCommentRoot(
                comment = createComment(
                    isCurrentUser = true,
                    customUserName = "John Doe",
                    customComment = "Lorem ipsum dolor sit amet, consectetur adipiscing " +
                        "elit, sed do eiusmod tempor incididunt ut labore et dolore magna " +
                        "aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco " +
                        "laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure " +
                        "dolor in reprehenderit in voluptate velit esse cillum dolore eu " +
                        "fugiat nulla pariatur. Excepteur sint occaecat cupidatat non " +
                        "proident, sunt in culpa qui officia deserunt mollit anim id est " +
                        "laborum.",
                ),
            )
            // Only commentState is overridden here, so the author and text take createComment's
            // defaults.
            item(content = `lambda-5`)
            ArticleCommentRoot(
                comment = createComment(
                    commentState = CommentState.DISABLED,
                ),
            )
            item(content = `lambda-6`)
            ArticleCommentRoot(
                comment = createComment(
                    isCurrentUser = true,
                    customUserName = "John Doe",
                    customComment = "Bla bla bla",
                    commentState = CommentState.DISABLED,
                ),
            )
            // The deleted and awaiting-moderation cases each carry their own body text, so the
            // preview shows what happens to real text in those states.
            item(content = `lambda-7`)
            ArticleCommentRoot(
                comment = createComment(
                    customComment = "Offensive content deleted!!!",
                    commentState = CommentState.DELETED,
                ),
            )
            item(content = `lambda-8`)
            ArticleCommentRoot(
                comment = createComment(
                    customUserName = "John Doe",
                    customComment = "Content awaiting moderation!!!",
                    commentState = CommentState.AWAITING_MODERATION,
                ),
            )
        }
    }

    /**
     * Captions for the second list, whose cases are all drawn without a branch. Some repeat
     * earlier or neighbouring text but stay separate vals, one per `item` call.
     */
    val `lambda-10`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Conversation closed default comment, no replies")
    }

    val `lambda-11`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Conversation closed default comment")
    }

    val `lambda-12`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Conversation closed & comment posted by the current user")
    }

    val `lambda-13`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Conversation closed & comment posted by the current user")
    }

    val `lambda-14`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content disabled")
    }

    val `lambda-15`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content deleted")
    }

    val `lambda-16`: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Content awaiting moderation")
    }

    /**
     * Every ArticleCommentRoot call in this list passes addBranch = false, and the first three
     * also set backgroundColor.
     */
    val `lambda-17`: @Composable () -> Unit = {
        LazyColumn(
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item(content = `lambda-10`)
            // createComment() with no arguments gives a comment built only from defaults. Its
            // caption describes it as having no replies.
            ArticleCommentRoot(
                comment = createComment(),
                addBranch = false,
                backgroundColor = Color.c(),
            )
            item(content = `lambda-11`)
            // Index [1] needs previewComments() to return at least two entries.
            ArticleCommentRoot(
                comment = previewComments()[1],
                addBranch = false,
                backgroundColor = Color.c(),
            )
            item(content = `lambda-12`)
            ArticleCommentRoot(
                comment = previewComments()[0],
                addBranch = false,
                backgroundColor = Color.c(),
            )
            item(content = `lambda-13`)
            // From this case on, backgroundColor is not passed, so ArticleCommentRoot's own
            // default is used.
            ArticleCommentRoot(
                comment = createComment(
                    isCurrentUser = true,
                    customUserName = "John Doe",
                    customComment = "Bla bla bla",
                    commentState = CommentState.DISABLED,
                ),
                addBranch = false,
            )
            item(content = `lambda-14`)
            ArticleCommentRoot(
                comment = createComment(
                    commentState = CommentState.DISABLED,
                ),
                addBranch = false,
            )
            // Deleted and awaiting-moderation comments are repeated here with addBranch = false,
            // so they can be compared with the same states in the first list.
            item(content = `lambda-15`)
            ArticleCommentRoot(
                comment = createComment(
                    customUserName = "Ion",
                    customComment = "Offensive content deleted!!!",
                    commentState = CommentState.DELETED,
                ),
                addBranch = false,
            )
            item(content = `lambda-16`)
            ArticleCommentRoot(
                comment = createComment(
                    customUserName = "Ion",
                    customComment = "Content awaiting moderation!!!",
                    commentState = CommentState.AWAITING_MODERATION,
                ),
                addBranch = false,
            )
        }
    }
}
