/*
 * Selects which coefficient set WaveBackgroundView uses to curve its edge.
 */
package com.ralvevex.app6941.view.animation

enum class BendDirection {RIGHT, LEFT}
