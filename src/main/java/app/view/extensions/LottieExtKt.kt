/*
 * Loads a Lottie animation and recolours its layers by registering COLOR_FILTER value callbacks.
 * setupLottieAnimation sets the raw resource first, then applyLottieKeys walks the three rule
 * lists of a LottieColorConfig and adds one callback per key path. Text rules expand to one key
 * path per number in their range. Each callback ignores the frame info and returns an SRC_ATOP
 * filter of the rule's colour resource, resolved from the view's context on each call.
 */
package app.view.extensions

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import app.view.lottie.LayerColorRule
import app.view.lottie.LottieColorConfig
import app.view.lottie.PlayerLayerRule
import app.view.lottie.TextLayerRule
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo

private fun LottieAnimationView.applyKeyPathRange(keyPathRangeParams: TextLayerRule) {
    val range = keyPathRangeParams.range
    // Only first and last are read, so the loop covers every integer between them.
    val intRange = range.first..range.last
    for(i in intRange) {
        addValueCallback(
            KeyPath(keyPathRangeParams.layerKey, "${keyPathRangeParams.groupPrefix} $i", keyPathRangeParams.contentKey),
            LottieProperty.COLOR_FILTER,
        ) { frame ->
            rangeColorFilter(this, keyPathRangeParams, frame)
        }
    }
}

private fun rangeColorFilter(
    view: LottieAnimationView, params: TextLayerRule, frame: LottieFrameInfo<*>
): ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(view.context, params.colorRes), PorterDuff.Mode.SRC_ATOP)

private fun LottieAnimationView.applyLottieKeys(lottieKeysParams: LottieColorConfig) {
    lottieKeysParams.layerColorRules.forEach { layerConfig ->
        addValueCallback(
            KeyPath(layerConfig.layerKey, layerConfig.groupKey, layerConfig.contentKey),
            LottieProperty.COLOR_FILTER,
        ) { frame ->
            keyColorFilter(this, layerConfig, frame)
        }
    }
    // Player rules match four-level key paths, with a shape key between group and content.
    lottieKeysParams.playerLayerRules.forEach { config ->
        addValueCallback(
            KeyPath(config.layerKey, config.groupKey, config.shapeKey, config.contentKey),
            LottieProperty.COLOR_FILTER,
        ) { frame ->
            gradientColorFilter(this, config, frame)
        }
    }
    lottieKeysParams.textLayerRules.forEach { textRangeConfig ->
        applyKeyPathRange(textRangeConfig)
    }
}

private fun keyColorFilter(
    view: LottieAnimationView, config: LayerColorRule, frame: LottieFrameInfo<*>
): ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(view.context, config.colorRes), PorterDuff.Mode.SRC_ATOP)

private fun gradientColorFilter(
    view: LottieAnimationView, config: PlayerLayerRule, frame: LottieFrameInfo<*>
): ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(view.context, config.colorRes), PorterDuff.Mode.SRC_ATOP)

fun LottieAnimationView.setupLottieAnimation(
    @RawRes rawRes: Int,
    lottieKeysParams: LottieColorConfig,
    shouldPlayAnimation: Boolean = true,
    shouldRepeatAnimation: Boolean = true,
) {
    setAnimation(rawRes)
    if (shouldRepeatAnimation) {
        // -1 is LottieDrawable.INFINITE, so the animation loops forever; otherwise the repeat
        // count is left as it was.
        repeatCount = -1
    }
    applyLottieKeys(lottieKeysParams)

    // When shouldPlayAnimation is false the animation is only prepared, and the caller must start
    // it.
    if (shouldPlayAnimation) { playAnimation() }
}
