/*
 * Reads and writes one key of the private preferences file newconcept, picking the typed getter or
 * setter from the runtime type of the default or the value. Only Boolean and Int are handled; any
 * other type throws IllegalArgumentException on get or set. Writes go through apply, so they reach
 * disk asynchronously while later reads already see them.
 */
package util

import android.content.Context
import com.galbevel.newconcept.App
import kotlin.reflect.KProperty

/**
 * A property delegate kept in the app's SharedPreferences under [key]; Int and Boolean values.
 */
class IntPreference<T>(private val key: String, private val default: T) {

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = preferences()
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is Boolean -> prefs.getBoolean(key, default)
            is Int -> prefs.getInt(key, default)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        } as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = preferences().edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        editor.apply()
    }

    companion object {
        const val FILE = "newconcept"

        fun preferences() = App.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }
}
