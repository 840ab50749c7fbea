package com.app.baseframework.manager.imgcache.thread;

import android.graphics.Bitmap;

import com.app.baseframework.manager.ImageStorageManager;
import com.app.baseframework.manager.imgcache.bean.DesBPInfoBean;
import com.app.baseframework.manager.imgcache.bean.SizeRect;

import com.app.baseframework.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * ImageView 从网络上下载
 */
public class ImgCachDownloadAsyncTask extends AbsIMGLoadAsyncTask {

    /**
     * Holds the URLs requested during the current download, which lets a redirect chain detect a
     * repeat.
     */
    private final Set<String> visitedUrls = new HashSet<String>();

    public ImgCachDownloadAsyncTask(DesBPInfoBean bp) {
        super(bp);
    }

    /**
     *  下载图片到SDcard，再解析
     * @param bp
     * @param sizeRect
     * @return
     */
    @Override
    Bitmap getExternalBitmap(DesBPInfoBean bp, SizeRect sizeRect) {
        Bitmap result = null ;
        try{
            String localPath = bp.destPathFolder+ File.separator + bp.unicode ;
            // Clearing first ensures URLs from an earlier call on this task do not block this
            // download.
            visitedUrls.clear();
            getImageFromUrl(bp.path,localPath);
            // Decoding is attempted from localPath whether or not the fetch wrote a file; any
            // exception leaves result null.
            result = ImageStorageManager.getInstance().getImage4SDCard(localPath,sizeRect) ;
        }catch (Exception e){
        }

        return result ;
    }

    /**
     * Copies the stream to path in 1 KB chunks and always returns null. The nested finally blocks
     * close the output and then the input, even when a write fails.
     */
    private static byte[] readStream(InputStream inStream, String path) throws Exception {

        if (inStream != null){

            try {
                // Opening the file truncates any existing one at the same path.
                FileOutputStream outStream = new FileOutputStream(path);
                try {
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    outStream.close();
                }
            } finally {
                inStream.close();
            }
            return null;
        }else{
            return null ;
        }

    }


    /**
     * 下载图片并保存到指定路径
     * @param urlStr
     * @param path
     * @return
     * @throws Exception
     */
    private byte[] getImageFromUrl(String urlStr,String path) throws Exception {

        if (StringUtil.isBlank(urlStr)){
            return null ;
        }

        // A URL already requested during this download is not requested again.
        if (!visitedUrls.add(urlStr)){
            return null ;
        }

        URL url = new URL(urlStr);
        HttpURLConnection conn;
        if (urlStr.startsWith("http://")) {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // Connect and read each time out after 10 seconds.
            conn.setConnectTimeout(10*1000);
            conn.setReadTimeout(10*1000);
            conn.setRequestMethod("GET");
            // With automatic following off, every hop passes through the visitedUrls check. This
            // also handles http-to-https redirects, which HttpURLConnection does not follow on its
            // own.
            conn.setInstanceFollowRedirects(false);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                try {
                    return readStream(conn.getInputStream(),path);
                } finally {
                    conn.disconnect();
                }
            }else {
                // A non-200 response with no usable Location falls through and returns null.
                String redirectUrl = conn.getHeaderField("location");
                conn.disconnect();
                // A Location equal to the current URL is ignored rather than requested again.
                if (StringUtil.isNotBlank(redirectUrl) && !urlStr.equals(redirectUrl)){
                    // Resolves a relative Location such as "/img/a.png" against the current URL
                    // before recursing.
                    return getImageFromUrl(new URL(url, redirectUrl).toString(),path) ;
                }
            }
        }else if (urlStr.startsWith("https://")) {
            HttpsURLConnection connHttps = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connHttps.setConnectTimeout(10*1000);
            connHttps.setReadTimeout(10*1000);
            connHttps.setRequestMethod("GET");
            connHttps.setInstanceFollowRedirects(false);
            if (connHttps.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                try {
                    return readStream(connHttps.getInputStream(),path);
                } finally {
                    connHttps.disconnect();
                }
            }else{
                String redirectUrl = connHttps.getHeaderField("location");
                connHttps.disconnect();
                if (StringUtil.isNotBlank(redirectUrl) && !urlStr.equals(redirectUrl)){
                    return getImageFromUrl(new URL(url, redirectUrl).toString(),path) ;
                }
            }
        }

        // Reached for an unsupported scheme or a non-200 response without a redirect, and no file
        // is written.
        return null ;
    }

}
