/*
 * Wraps the Material3 FloatingActionButton with the app theme's size, corner radius and container
 * and content colours, and shows a single drawable icon inside it.
 */
package app.designsystem.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import theme.AppTheme

@Composable
fun floatingActionButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    iconContentDescription: String,
    onClick: () -> Unit = {}
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier.size(AppTheme.sizes.floatingActionButtonSize),
        shape = RoundedCornerShape(AppTheme.sizes.floatingActionButtonCornerRadius),
        containerColor = AppTheme.colors.components.floatingActionButton.container,
        contentColor = AppTheme.colors.components.floatingActionButton.content
    ) {
        Icon(
            painter =
            painterResource(
                id = icon
            ),
            contentDescription = iconContentDescription
        )
    }
}
