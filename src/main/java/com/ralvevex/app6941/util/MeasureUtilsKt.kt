@file:JvmName("MeasureUtilsKt")

package com.ralvevex.app6941.util

import android.content.res.Resources

import java.util.Random

fun dp2px(resources: Resources, dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive values to nearest, e.g. 10dp at density 2.625:
    // 26.25 + 0.5 = 26.75 -> 26px.
    return (dpValue * scale + 0.5f).toInt()
}

fun px2sp(resources: Resources, pxValue: Float): Float {
    return pxValue / resources.displayMetrics.scaledDensity
}

fun randomPxSize(resources: Resources, fromDp: Int, toDp: Int): Int {
    val generator = Random()
    // toDp must be greater than fromDp, since nextInt throws otherwise; the result is in [fromDp,
    // toDp) dp.
    return dp2px(resources, (fromDp + generator.nextInt(toDp - fromDp)).toFloat())
}

/**
 * Same as dp2px(resources, dpValue), called on the resources.
 */
@JvmName("dp2pxOf")
fun Resources.dp2px(dpValue: Float): Int = dp2px(this, dpValue)

/**
 * Same as randomPxSize(resources, fromDp, toDp), called on the resources.
 */
@JvmName("randomPxSizeOf")
fun Resources.randomPxSize(fromDp: Int, toDp: Int): Int = randomPxSize(this, fromDp, toDp)
