package com.ralvevex.app6941.util.extension

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Like ViewFinderDelegate, for views that only some layouts have: looks the view up again on every
 * read and gives null instead of throwing when the layout has no view with this id (or the
 * fragment has no view yet).
 */
class OptionalViewFinderDelegate<out T : View?>(@IdRes private val id: Int) : ReadOnlyProperty<Any, T> {

    // The properties that use it are declared nullable (View?), so null is what they read when
    // the view is missing.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val view: View? = when (thisRef) {
            is View -> thisRef.findViewById(id)
            is Fragment -> thisRef.view?.findViewById(id)
            is Activity -> thisRef.findViewById(id)
            is Dialog -> thisRef.findViewById(id)
            is RecyclerView.ViewHolder -> thisRef.itemView.findViewById(id)
            else -> throw IllegalArgumentException("Can't find view. 'ThisRef' has unsupported type")
        }
        return view as T
    }
}
