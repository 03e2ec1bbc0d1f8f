/*
 * Stateless marker type; its class alone conveys meaning.
 */
package com.ralvevex.app6941.model.eventbus.shop

class GoToSubCategoriesEvent
