/*
 * Adds a Type extension that returns its raw Class through Moshi's Types.getRawType.
 */
@file:JvmName("x_2")

package com.squareup.moshi

import java.lang.reflect.Type

fun Type.a(): Class<*> = Types.getRawType(this)
