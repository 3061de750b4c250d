package com.galbevel.newconcept.net.data

/**
 * The server's answer: code 0 is success, with the payload in data; any other code carries msg.
 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?) {
    fun isSuccess(): Boolean = code == 0
}
