/*
 * Holds the Application passed to init, which must run before context is read, and two persisted
 * display flags backed by Preference.
 */
package com.galbevel.network

import android.app.Application
import android.content.Context

object FrameCore {

    var sApplication: Application? = null

    fun init(application: Application) {
        sApplication = application
    }

    val context: Context
        get() = sApplication!!.applicationContext


    var showTitle: Boolean by Preference("content_show_title", true)
    var showQuestion: Boolean by Preference("content_show_question", true)
}
