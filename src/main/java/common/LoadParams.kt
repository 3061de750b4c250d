package common

import android.content.Context

/** What a word-list request is made with: the app's context. */
class LoadParams private constructor(val context: Context) {
    companion object {
        fun from(context: Context) = LoadParams(context.applicationContext)
    }
}
