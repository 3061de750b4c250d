/*
 * Receives the ad SDK's start result and ignores both success and failure.
 */
package com.galbevel.newconcept.ui.activity

import com.qq.e.comm.managers.GDTAdSdk

internal class AdStartListener : GDTAdSdk.OnStartListener {

    override fun onStartFailed(e: Exception?) {

    }

    override fun onStartSuccess() {

    }
}
