/*
 * Downloads one URL with GET into fileDir as an AsyncTask and reports the saved path.
 * doInBackground runs getFileFromUrl on a worker thread and sends its result through
 * publishProgress. onProgressUpdate then passes the result to the listener, together with isDown,
 * on the main thread. The result is the full path on success, "" for a blank URL or a status other
 * than 200, and null when an exception is thrown.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager.filecache.thread

import android.os.AsyncTask

import cn.com.talvonia.servyouzhuhai.comon.manager.filecache.define.IFileDownLoadListener

import com.app.baseframework.util.FileUtil
import com.app.baseframework.util.StringUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation

import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder

/**
 * @Description min下载
 */
class FileCachDownloadAsyncTask internal constructor(private val url: String, private val isDown: Boolean, private val fileDir: String, private var fileName: String, private val listener: IFileDownLoadListener) : AsyncTask<Void, String, Void>() {


    /**
     * Copies the stream to dest in 1 KB chunks; use closes both streams even if a write fails.
     */
    private fun readStream(inStream: InputStream?, dest: String): String {
        if (inStream == null) {
            return ""
        }
        inStream.use {
            FileOutputStream(dest).use { fo ->
                val buffer = ByteArray(1024)
                var len: Int = inStream.read(buffer)
                while (len != -1) {
                    fo.write(buffer, 0, len)
                    len = inStream.read(buffer)
                }
            }
        }

        return dest
    }

    /**
     * For example a/b\c.pdf gives c.pdf; with no separator, -1 + 1 = 0 keeps the whole name.
     */
    private fun lastPathSegment(name: String): String {
        return name.substring(maxOf(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1)
    }

    @Throws(Exception::class)
    private fun getFileFromUrl(path: String, fileDir: String, fileName: String): String {


        if (StringUtil.isBlank(path)) {
            return ""
        }

        val url = URL(path)
        val conn = NBSInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
        conn.connectTimeout = 5000
        conn.requestMethod = "GET"
        // getInputStream throws for statuses of 400 and up, so those end in doInBackground's catch
        // and reach the listener as null rather than "".
        val inStream = conn.inputStream

        if (conn.responseCode == HttpURLConnection.HTTP_OK) {

            FileUtil.makeDirs(fileDir)

            var docName: String? = null

            // The name comes from the given fileName, then the Content-Disposition filename, then
            // the last URL path segment, which keeps any query string: "/d/r.pdf?x=1" gives
            // "r.pdf?x=1".
            if (!StringUtil.isEmpty(fileName)) {
                docName = fileName
            } else {
                val field = conn.getHeaderField("Content-Disposition")
                docName = if (StringUtil.isEmpty(field) || !field.contains("filename=")) {
                    val file = conn.url.file
                    file.substring(file.lastIndexOf("/") + 1)
                } else {
                    // For example attachment; filename="a%20b.pdf"; size=3 yields "a%20b.pdf" with
                    // its quotes, decodes to "a b.pdf", then loses the quotes and any leading
                    // path.
                    val fileNameValue = field.substring(field.indexOf("filename=") + "filename=".length).substringBefore(';').trim()
                    val decodedName = URLDecoder.decode(fileNameValue, "UTF-8")
                    lastPathSegment(decodedName.replace("\"", ""))
                }
            }


            return try {
                readStream(inStream, "$fileDir/$docName")
            } finally {
                conn.disconnect()
            }
        } else {

            inStream?.close()
            conn.disconnect()
            return ""
        }
    }


    override fun doInBackground(vararg params: Void): Void? {
        try {

            publishProgress(getFileFromUrl(url, fileDir, fileName))
        } catch (e: Exception) {

            e.printStackTrace()
            publishProgress(null as String?)

        }
        return null
    }

    override fun onProgressUpdate(vararg values: String) {
        listener.onDownLoadPath(values[0], isDown)
        super.onProgressUpdate(*values)
    }
}
