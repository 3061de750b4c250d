package manager

import android.content.Context
import com.galbevel.newconcept.App
import org.json.JSONArray

/**
 * The words looked up, newest first, each "word#meaning;meaning". Kept in preferences, so the
 * history lasts across restarts of the screen and of the app.
 */
class SearchHistoryManager private constructor(context: Context) {
    private val prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    private var history = read()

    fun getHistory(): ArrayList<String> = history

    /** Puts [entry] first; an older entry of the same word gives way to it. */
    fun save(entry: String) {
        val word = entry.substringBefore('#')
        history.removeAll { it.substringBefore('#') == word }
        history.add(0, entry)
        write()
    }

    /** Empties the history; [getHistory] then gives a new, empty list. */
    fun clearHistory() {
        history = ArrayList()
        write()
    }

    /** Lets the store go with the screen; the next [getInstance] reads it again. */
    fun close() {
        instance = null
    }

    private fun read(): ArrayList<String> {
        val words = JSONArray(prefs.getString(KEY, "[]"))
        return (0 until words.length()).mapTo(ArrayList()) { words.getString(it) }
    }

    private fun write() {
        prefs.edit().putString(KEY, JSONArray(history).toString()).apply()
    }

    companion object {
        private const val FILE = "search_history"
        private const val KEY = "words"
        private var instance: SearchHistoryManager? = null

        @JvmStatic
        fun getInstance(): SearchHistoryManager? {
            if (instance == null) {
                instance = SearchHistoryManager(App.getContext())
            }
            return instance
        }
    }
}
