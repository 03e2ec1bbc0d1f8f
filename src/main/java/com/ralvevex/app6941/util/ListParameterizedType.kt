/*
 * Describes the reflective type List<T> for a given element class, so reflection-driven code can
 * be told a list's element type at runtime.
 */
package com.ralvevex.app6941.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListParameterizedType<T>(wrapper: Class<T>) : ParameterizedType {

    private val wrapped: Class<*> = wrapper

    override fun getActualTypeArguments(): Array<Type> = arrayOf(wrapped)

    override fun getRawType(): Type = List::class.java

    override fun getOwnerType(): Type? = null
}
