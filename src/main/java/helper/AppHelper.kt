package helper

import android.app.Activity

/**
 * Made once the user has agreed to the privacy terms and the SDKs start; kept in `App.appHelper`.
 */
class AppHelper(activity: Activity)
