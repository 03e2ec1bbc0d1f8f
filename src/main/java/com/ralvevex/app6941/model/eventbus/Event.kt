/*
 * Empty marker interface; among these event types only ChatMessageReceivedEvent implements it.
 */
package com.ralvevex.app6941.model.eventbus

interface Event
