/*
 * Fieldless class: an instance carries no data beyond its own type.
 */
package com.ralvevex.app6941.model.eventbus

class DrawerOpenedEvent
