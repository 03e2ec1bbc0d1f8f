/*
 * Property delegate that finds a view by id in whatever host owns the property: a view, fragment,
 * activity, dialog or RecyclerView holder. getValue picks the lookup by the host's runtime type
 * and throws when the view is missing. getErrorMessage turns the id into a resource name for that
 * exception.
 */
package com.ralvevex.app6941.util.extension

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewFinderDelegate<out T : View>(@IdRes private val id: Int): ReadOnlyProperty<Any, T> {

    /**
     * Overwritten on every read, so the lookup always runs again and this cached value is never
     * returned on its own.
     */
    private var currentView: T? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val view = when (thisRef) {
            is View -> thisRef.findViewById<T>(id)
            is Fragment -> thisRef.view!!.findViewById<T>(id)
            is Activity -> thisRef.findViewById<T>(id)
            is Dialog -> thisRef.findViewById<T>(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById<T>(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }
        currentView = view
        return currentView ?: throw NullPointerException(getErrorMessage(thisRef))
    }

    private fun getErrorMessage(thisRef: Any): String {
        val resources = when (thisRef) {
            is View -> thisRef.resources
            is Fragment -> thisRef.view!!.resources
            is Activity -> thisRef.resources
            is Dialog -> thisRef.context.resources
            is RecyclerView.ViewHolder -> thisRef.itemView.resources
            else -> null
        }
        // Falls back to the raw number, for example "id = 123", when the host type gives no
        // resources to resolve the name.
        val resourceName = resources?.let { "R.id.${resources.getResourceName(id)}" } ?: "id = $id"
        return "View not found, $resourceName"
    }
}
