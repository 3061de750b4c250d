/*
 * Selected text range; rect is transient, so serialization skips it.
 */
package com.galbevel.network

import android.graphics.Rect
import java.io.Serializable

/**
 * 选中的文本信息
 */
class SelectText: Serializable {
    @Transient
    var rect: Rect? = null
    var start = 0
    var end = 0
}
