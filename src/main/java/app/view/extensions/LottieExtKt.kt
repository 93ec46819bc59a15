package app.view.extensions

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import lottie.LayerColorRule
import lottie.LottieColorConfig
import lottie.PlayerLayerRule
import lottie.TextLayerRule
import r50.q1

/**
 * Applies one colour to each numbered group: for range 1..3 and prefix "Text", groups "… 1" to "…
 * 3" are matched, one callback per index.
 */
private fun LottieAnimationView.applyKeyPathRange(keyPathRangeParams: TextLayerRule) {
    val range = keyPathRangeParams.range
    val intRange = range.first..range.last
    for(i in intRange) {
        k(
            bc.e_2(keyPathRangeParams.layerKey, "${keyPathRangeParams.groupPrefix.q1()} $i", keyPathRangeParams.contentKey),
            ub.d0_2.K,
        ) { frame ->
            rangeColorFilter(this, keyPathRangeParams, frame)
        }
    }
}

private fun rangeColorFilter(
    view: LottieAnimationView, params: TextLayerRule, frame: jc.b_2<*>
): ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(view.context, params.colorRes), PorterDuff.Mode.SRC_ATOP)

/**
 * Layer rules use a three-part key path and player rules a four-part path with a shape key; text
 * rules expand over a numeric range.
 */
private fun LottieAnimationView.applyLottieKeys(lottieKeysParams: LottieColorConfig) {
    lottieKeysParams.layerColorRules.forEach { layerConfig ->
        k(
            bc.e_2(layerConfig.layerKey, layerConfig.groupKey, layerConfig.contentKey),
            ub.d0_2.K,
        ) { frame ->
            keyColorFilter(this, layerConfig, frame)
        }
    }
    lottieKeysParams.playerLayerRules.forEach { config ->
        k(
            bc.e_2(config.layerKey, config.groupKey, config.shapeKey, config.contentKey),
            ub.d0_2.K,
        ) { frame ->
            gradientColorFilter(this, config, frame)
        }
    }
    lottieKeysParams.textLayerRules.forEach { textRangeConfig ->
        applyKeyPathRange(textRangeConfig)
    }
}

private fun keyColorFilter(
    view: LottieAnimationView, config: LayerColorRule, frame: jc.b_2<*>
): ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(view.context, config.colorRes), PorterDuff.Mode.SRC_ATOP)

private fun gradientColorFilter(
    view: LottieAnimationView, config: PlayerLayerRule, frame: jc.b_2<*>
): ColorFilter = PorterDuffColorFilter(ContextCompat.getColor(view.context, config.colorRes), PorterDuff.Mode.SRC_ATOP)

fun LottieAnimationView.setupLottieAnimation(
    @RawRes rawRes: Int,
    lottieKeysParams: LottieColorConfig,
    shouldPlayAnimation: Boolean = true,
    shouldRepeatAnimation: Boolean = true,
) {
    // The animation has to be set before keys are applied so the key paths resolve against its
    // layers.
    setAnimation(rawRes)
    if (shouldRepeatAnimation) {
        // -1 loops the animation without end; when shouldRepeatAnimation is false, the repeat
        // count already on the view is kept.
        repeatCount = -1
    }
    applyLottieKeys(lottieKeysParams)

    if (shouldPlayAnimation) { t() }
}
