/*
 * Empty marker class; unlike PurchaseDeleteEvent, it carries no purchase.
 */
package com.ralvevex.app6941.model.eventbus.shop

class PurchaseDeletedEvent
