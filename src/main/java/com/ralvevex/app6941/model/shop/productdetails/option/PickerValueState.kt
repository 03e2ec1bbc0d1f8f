/*
 * Picker states for an option; a new Option starts as SELECTED.
 */
package com.ralvevex.app6941.model.shop.productdetails.option

enum class PickerValueState {
    SELECTED, UNSELECTED, DISABLE
}
