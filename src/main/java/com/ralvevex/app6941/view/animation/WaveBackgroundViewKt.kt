@file:JvmName("WaveBackgroundViewKt")

package com.ralvevex.app6941.view.animation

/**
 * Fractions of width pulled in from the right edge: top, first control point, second control
 * point, bottom.
 */
internal val RIGHT_BENT_COEFFICIENTS = arrayOf(0f, 0f, 0.19f, 0.33f)
internal val LEFT_BENT_COEFFICIENTS = arrayOf(0.33f, 0.19f, 0f, 0f)
const val ALPHA_FUNCTION_THRESHOLD = 0.9f

// 0 below the threshold, then rises linearly to 1 as offset goes from the threshold to 1
fun cutoffFunction(offset: Float,
                   alphaFunctionThreshold: Float = ALPHA_FUNCTION_THRESHOLD) =
        if(offset < alphaFunctionThreshold) 0f
        else (offset - alphaFunctionThreshold) / (1f - alphaFunctionThreshold)
