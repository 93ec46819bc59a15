/*
 * Maps a stored puzzle record to the feed Puzzle model by copying eight fields unchanged under the
 * same names.
 */
package puzzle

import app.feed.model.Puzzle
import com.jaltevio.data.news.db.puzzle.PuzzleDbo

fun PuzzleDbo.toPuzzle(): Puzzle =
    Puzzle(
        id = id,
        name = name,
        callToAction = callToAction,
        iconUrl = iconUrl,
        imageUrl = imageUrl,
        url = url,
        isRegistrationRequired = isRegistrationRequired,
        isSubscriptionRequired = isSubscriptionRequired
    )
