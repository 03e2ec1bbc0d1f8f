package com.ralvevex.app6941.model.event

/**
 * One page of the events list; the next page starts after the id of the last event.
 */
data class EventsResponseModel(val data: List<Event> = emptyList(),
                               val isLast: Boolean = true)
