/*
 * Converts Joda LocalTime to and from a JSON number of milliseconds since midnight.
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
import org.joda.time.LocalTime

class LocalTimeSerializer : JsonDeserializer<LocalTime>, JsonSerializer<LocalTime> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext) : LocalTime? {
        // The millis-of-day count is read as an instant on the UTC epoch day, so 3600000 gives
        // 01:00 back.
        return LocalTime(json.asLong, DateTimeZone.UTC)
    }

    override fun serialize(src: LocalTime, type: Type, context: JsonSerializationContext): JsonElement {
        // Only the time of day is written, for example 01:00 becomes 3600000.
        return JsonPrimitive(src.millisOfDay)
    }
}
