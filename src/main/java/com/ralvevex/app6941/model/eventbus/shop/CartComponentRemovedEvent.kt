/*
 * Event pairing a ProductModel with a Component, both nullable. A nested Builder collects either
 * value through chained setters, and build passes whatever was set, leaving any unset value null.
 */
package com.ralvevex.app6941.model.eventbus.shop

import com.ralvevex.app6941.model.shop.productdetails.component.Component
import com.ralvevex.app6941.model.shop.productdetails.product.ProductModel

data class CartComponentRemovedEvent(
    val product: ProductModel?,
    val component: Component?
) {

    /**
     * setSubProduct fills the component field, and each setter returns this Builder so calls can
     * chain.
     */
    class Builder {

        private var product: ProductModel? = null
        private var component: Component? = null

        fun setProduct(product: ProductModel): Builder {
            this.product = product
            return this
        }

        fun setSubProduct(component: Component): Builder {
            this.component = component
            return this
        }

        fun build(): CartComponentRemovedEvent {
            return CartComponentRemovedEvent(product, component)
        }

    }

}
