package presenter

import android.os.Handler
import android.os.Looper
import com.galbevel.newconcept.net.ApiClient
import com.galbevel.newconcept.net.ApiService
import com.galbevel.newconcept.net.data.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base of the presenters: holds the view while it is attached and sends the server requests,
 * whose answers reach the view on the main thread.
 */
open class BasePresenter<V> {
    var view: V? = null
        private set
    private val calls = ArrayList<Call<*>>()

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
        calls.forEach { it.cancel() }
        calls.clear()
    }

    protected val api: ApiService
        get() = apiClient.getInstance().service

    /**
     * Sends [call]: a successful answer gives its data to [onSuccess]; an error answer or a failed
     * request goes to [onFailure] with the answer, null when none came.
     */
    protected fun <T> request(call: Call<BaseResponse<T>>, onFailure: V.(BaseResponse<T>?) -> Unit = {}, onSuccess: V.(T?) -> Unit) {
        calls.add(call)
        call.enqueue(object : Callback<BaseResponse<T>> {
            override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
                val answer = response.body()
                deliver(call) { if (answer != null && answer.isSuccess()) onSuccess(answer.data) else onFailure(answer) }
            }

            override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
                deliver(call) { onFailure(null) }
            }
        })
    }

    private fun deliver(call: Call<*>, action: V.() -> Unit) {
        Handler(Looper.getMainLooper()).post {
            calls.remove(call)
            if (!call.isCanceled) view?.action()
        }
    }

    companion object {
        private val apiClient: ApiClient.Companion = ApiClient.Companion
    }
}
