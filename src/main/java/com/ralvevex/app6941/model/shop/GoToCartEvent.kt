package com.ralvevex.app6941.model.shop

/**
 * EventBus event of the shopping dialog: add the product and open the cart.
 */
class GoToCartEvent
