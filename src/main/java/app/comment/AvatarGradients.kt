/*
 * Defines the fixed set of avatar gradient colour lists, and CommentAuthor picks one of
 * allGradients at random as its default gradientColors.
 */
package app.comment

import androidx.compose.ui.graphics.Color

private val firstGradientStart: Color = Color(0xFF38F9D7)
private val firstGradientEnd: Color = Color(0xFF43E97B)

private val secondGradientStart: Color = Color(0xFFF578DC)
private val secondGradientEnd: Color = Color(0xFFB6CEE8)

private val thirdGradientStart: Color = Color(0xFFFFE29F)
private val thirdGradientMiddle: Color = Color(0xFFFFA99F)
private val thirdGradientEnd: Color = Color(0xFFFF719A)


private val firstGradient = listOf(firstGradientStart, firstGradientEnd)
private val secondGradient = listOf(secondGradientStart, secondGradientEnd)
/**
 * Unlike the other two, this gradient has three stops, so code using these lists must not assume
 * each one holds exactly two colours.
 */
private val thirdGradient = listOf(
    thirdGradientStart,
    thirdGradientMiddle,
    thirdGradientEnd
)

val allGradients = listOf(
    firstGradient,
    secondGradient,
    thirdGradient
)
