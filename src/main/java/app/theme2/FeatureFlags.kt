package app.theme2

import e1.h0_2
import e1.x2_2

/**
 * Created once at file load and shared, so every getFlag call returns this same instance.
 */
private val cachedFlag: x2_2<Boolean> = h0_2.h(null, { true }, 1, null)

fun getFlag(): x2_2<Boolean> = cachedFlag
