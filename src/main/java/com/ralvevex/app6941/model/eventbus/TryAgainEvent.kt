/*
 * Fieldless class; every instance is interchangeable apart from its object identity.
 */
package com.ralvevex.app6941.model.eventbus

class TryAgainEvent
