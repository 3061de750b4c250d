package manager

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/** Downloads one file to [target], reporting progress on the main thread. */
class Downloader(private val url: String, private val target: File, private val listener: DownloadStateListener) {
    interface DownloadStateListener {
        /** 0 to 99 while downloading, 100 when done, -1 when it failed. */
        fun onDownloadProgress(progress: Int)
        fun onDownloading()
        fun onDownloadCancelled()
    }

    private var call: Call? = null
    private val main = Handler(Looper.getMainLooper())

    fun start() {
        listener.onDownloading()
        call = client.newCall(Request.Builder().url(url).build()).also {
            it.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = report(call, -1)

                override fun onResponse(call: Call, response: Response) {
                    val body = response.body()
                    if (!response.isSuccessful || body == null) return report(call, -1)
                    val partial = File(target.path + ".part")
                    try {
                        val total = body.contentLength()
                        var read = 0L
                        var last = -1
                        body.byteStream().use { input ->
                            partial.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    read += n
                                    val percent = if (total > 0) (read * 99 / total).toInt() else 0
                                    if (percent != last) {
                                        last = percent
                                        report(call, percent)
                                    }
                                }
                            }
                        }
                        if (partial.renameTo(target)) report(call, 100) else report(call, -1)
                    } catch (e: IOException) {
                        partial.delete()
                        report(call, -1)
                    }
                }
            })
        }
    }

    fun cancel() {
        call?.cancel()
        main.post { listener.onDownloadCancelled() }
    }

    private fun report(call: Call, progress: Int) {
        main.post { if (!call.isCanceled) listener.onDownloadProgress(progress) }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
