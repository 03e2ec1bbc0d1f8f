/*
 * Fieldless class; only its type distinguishes it from other chat events.
 */
package com.ralvevex.app6941.model.eventbus.chat

class ShowMenuEvent
