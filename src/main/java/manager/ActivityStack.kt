package manager

import androidx.appcompat.app.AppCompatActivity

/** The app's open screens, in the order they were created. */
class ActivityStack private constructor() {
    private val activities = ArrayList<AppCompatActivity>()

    fun addActivity(activity: AppCompatActivity) {
        activities.add(activity)
    }

    fun removeActivity(activity: AppCompatActivity) {
        activities.remove(activity)
    }

    fun getCurrentActivity(): AppCompatActivity? = activities.lastOrNull()

    companion object {
        private val instance = ActivityStack()

        fun getInstance() = instance
    }
}
