package com.ralvevex.app6941.model.settings.brandgradient

/**
 * The brand's two-color gradient as color strings ("#RRGGBB" or "#AARRGGBB"), start to end.
 */
data class BrandGradient(
        val startColor: String,
        val endColor: String
)
