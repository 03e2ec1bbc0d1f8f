/*
 * Empty marker class holding no data of any kind.
 */
package com.ralvevex.app6941.model.eventbus.shop

class GoToShopCategoriesEvent
