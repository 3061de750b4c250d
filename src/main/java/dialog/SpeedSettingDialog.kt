/*
 * Lists five playback speeds as labels such as "1.25x" with the player's current speed checked. A
 * choice sets AudioPlayer's speed, closes the dialog and then runs onSpeedChanged.
 */
package dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import audio.AudioPlayer

/** The playback speed of the lesson audio; [onSpeedChanged] runs once a speed is chosen. */
class SpeedSettingDialog(private val activity: Activity, private val onSpeedChanged: () -> Unit) {

    fun showDialog() {
        val player = AudioPlayer.instance
        AlertDialog.Builder(activity)
            .setTitle("播放速度")
            .setSingleChoiceItems(SPEEDS.map { "${it}x" }.toTypedArray(), SPEEDS.indexOf(player.getSpeed())) { dialog, which ->
                player.setSpeed(SPEEDS[which])
                dialog.dismiss()
                onSpeedChanged()
            }
            .show()
    }

    companion object {
        /**
         * The list order is the display order, and the selected index maps back into this list.
         */
        private val SPEEDS = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f)
    }
}
