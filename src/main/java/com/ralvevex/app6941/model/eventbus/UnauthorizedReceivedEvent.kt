/*
 * Carries no data; a receiver learns only that an instance arrived.
 */
package com.ralvevex.app6941.model.eventbus

class UnauthorizedReceivedEvent
