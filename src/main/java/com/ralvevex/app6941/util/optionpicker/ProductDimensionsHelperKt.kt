@file:JvmName("ProductDimensionsHelperKt")

package com.ralvevex.app6941.util.optionpicker

import com.ralvevex.app6941.model.shop.DimensionsModel
import com.ralvevex.app6941.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app6941.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app6941.model.shop.productdetails.option.Option
import com.ralvevex.app6941.model.shop.productdetails.option.PickerValueState

/**
 * The product's options grouped into pickers: one DimensionsModel per option name (in the order
 * the names first appear among the product's dimensions), holding each value once. Every value
 * gets its picker state from the selection:
 * - SELECTED: it is one of the selected options;
 * - UNSELECTED: some variant in stock has it together with the selected values of the other
 *   pickers, so it can be picked;
 * - DISABLE: no such variant exists.
 * The options are copies, so the product's own options keep their state.
 */
fun getDimensionsModels(product: BaseProductModel, selectedOptions: List<Option>?): ArrayList<DimensionsModel> {
    val dimensions = product.dimensions.orEmpty()
    val selected = selectedOptions.orEmpty()
    val models = LinkedHashMap<String, DimensionsModel>()

    for (dimension in dimensions) {
        for (option in dimension.options) {
            val title = option.name ?: continue
            val model = models.getOrPut(title) { DimensionsModel(title) }
            if (model.options.none { it.sameValue(option) }) {
                model.options.add(option.copy(pickerValueState = stateOf(option, dimensions, selected)))
            }
        }
    }
    return ArrayList(models.values)
}

/**
 * The variant made of exactly the selected options (one per picker); null while not every picker
 * has a value or no variant has that combination.
 */
fun getDimensionByOption(product: BaseProductModel, selectedOptions: List<Option>?): Dimension? {
    val selected = selectedOptions.orEmpty()
    if (selected.isEmpty()) {
        return null
    }
    return product.dimensions.orEmpty().firstOrNull { dimension ->
        dimension.options.size == selected.size &&
                selected.all { selectedOption -> dimension.options.any { it.sameValue(selectedOption) } }
    }
}

private fun stateOf(option: Option, dimensions: List<Dimension>, selected: List<Option>): PickerValueState {
    if (selected.any { it.sameValue(option) }) {
        return PickerValueState.SELECTED
    }
    // Only the selections of the other pickers limit this value: picking it replaces this
    // picker's current value.
    val otherSelections = selected.filter { it.name != option.name }
    val isAvailable = dimensions.any { dimension ->
        dimension.quantityValue > 0 &&
                dimension.options.any { it.sameValue(option) } &&
                otherSelections.all { other -> dimension.options.any { it.sameValue(other) } }
    }
    return if (isAvailable) PickerValueState.UNSELECTED else PickerValueState.DISABLE
}

/**
 * Two options are the same value when they have the same id, or (without ids) the same name and
 * value; the picker state does not count.
 */
private fun Option.sameValue(other: Option): Boolean =
        if (id != null && other.id != null) id == other.id
        else name == other.name && value == other.value
