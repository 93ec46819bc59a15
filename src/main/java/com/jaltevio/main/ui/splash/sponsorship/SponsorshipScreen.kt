/*
 * Draws the sponsor screen and counts down three seconds before calling onTimerFinish. A
 * CountDownTimer started inside a DisposableEffect writes a remembered seconds state, and each
 * write recomposes the badge label. The timer starts when the composable enters composition and is
 * cancelled when it leaves. The layout stacks the optional cropped bitmap, a logo box at the top
 * end and the countdown badge at the bottom end.
 */
package com.jaltevio.main.ui.splash.sponsorship

import android.graphics.Bitmap
import android.os.CountDownTimer
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.Drawables
import theme.AppTheme

@Composable
fun SponsorshipScreen(bitmap: Bitmap?, onTimerFinish: () -> Unit) {
    // Starting at 3 lets the badge read 3s before the first tick arrives.
    var seconds by remember { mutableStateOf(3) }

    // Keying on Unit keeps recomposition from restarting the timer; a new one starts only if the
    // composable leaves and re-enters composition.
    DisposableEffect(key1 = Unit) {
        val timer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so a tick at 1995 ms left shows 1 rather than 2.
                seconds = (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                // Set explicitly because onFinish can arrive without a tick under one second,
                // which would leave the label at 1s.
                seconds = 0
                onTimerFinish()
            }
        }.start()
        // Cancelling here keeps onTimerFinish from firing after the screen is gone, such as when
        // the fragment's view is destroyed.
        onDispose { timer.cancel() }
    }

    AppTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // With no bitmap, only the logo and timer badge are drawn, over the theme background.
            bitmap?.let {
                Image(
                    painter = BitmapPainter(it.asImageBitmap()),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center),
                    contentScale = ContentScale.Crop
                )
            }

            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = AppTheme.sizes.topSpacing, end = AppTheme.sizes.edgeSpacing)
                    .background(AppTheme.colors.logoBox.background)
                    .size(width = 150.dp, height = 50.dp)
            ) {
                Image(
                    painter = painterResource(id = Drawables.ic_app_logo_no_background),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                        .padding(AppTheme.sizes.innerSpacing)
                )
            }

            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(AppTheme.sizes.edgeSpacing)
                    .size(50.dp)
                    .clip(RoundedCornerShape(AppTheme.sizes.edgeSpacing))
                    .background(AppTheme.colors.timerBox.background),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "${seconds}s",
                    color = AppTheme.colors.timerBox.content,
                    style = AppTheme.typography.timer
                )
            }
        }
    }

}
