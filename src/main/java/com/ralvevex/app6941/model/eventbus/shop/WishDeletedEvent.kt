/*
 * Empty marker class; unlike WishDeleteEvent, it carries no wish.
 */
package com.ralvevex.app6941.model.eventbus.shop

class WishDeletedEvent
