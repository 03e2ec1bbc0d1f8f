/*
 * Converts Joda LocalDateTime to and from a JSON number of epoch milliseconds, with UTC as the
 * zone for both directions.
 */
package com.ralvevex.app6941.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import org.joda.time.DateTimeZone
import org.joda.time.LocalDateTime

class LocalDateTimeSerializer : JsonDeserializer<LocalDateTime>, JsonSerializer<LocalDateTime> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) : LocalDateTime? {
        // The long is read as a UTC instant, so a value written by serialize comes back as the
        // same wall-clock date and time.
        return LocalDateTime(json.asLong, DateTimeZone.UTC)
    }

    override fun serialize(src: LocalDateTime, type: Type, context: JsonSerializationContext): JsonElement {
        // The local value is pinned to UTC before taking millis, which matches the zone used when
        // reading.
        return JsonPrimitive(src.toDateTime(DateTimeZone.UTC).millis)
    }
}
