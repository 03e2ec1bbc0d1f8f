/*
 * Integer codes for an option's kind, stored in Option.optionType; COLOR (0) is Option's default.
 */
package com.ralvevex.app6941.model.shop.productdetails.option

object OptionType {
    const val COLOR = 0
    const val SIZE = 1
    const val WEIGHT = 2
    const val VOLUME = 3
    const val DIAGONAL = 4
    const val LENGTH = 5
    const val WIDTH = 6
    const val HEIGHT = 7
    const val CUSTOM = 8
}
