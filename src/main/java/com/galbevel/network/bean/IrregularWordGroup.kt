package com.galbevel.network.bean

import java.util.ArrayList

/**
 * 不规则词分组
 */
class IrregularWordGroup(
    val form_title: String, //形式名称
    val form_desc: String, //名称描述
    val list: ArrayList<IrregularWordBean> //词列表
) {
    /**
     * UI state, not a constructor argument, so every group starts collapsed.
     */
    var expand: Boolean = false//是否展开
}
