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

import javax.net.ssl.HttpsURLConnection;

/**
 * ImageView 从网络上下载
 */
public class ImgCachDownloadAsyncTask extends AbsIMGLoadAsyncTask {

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
            // The image is saved under its unique name in destPathFolder, then decoded from that
            // file at the requested size.
            String sdcardUrl = bp.destPathFolder+ File.separator + bp.unicode ;
            getImageFromUrl(bp.path,sdcardUrl);
            result = ImageStorageManager.getInstance().getImage4SDCard(sdcardUrl,sizeRect) ;
        }catch (Exception e){
        }

        // Any download or decode failure yields null.
        return result ;
    }

    private static byte[] readStream(InputStream inStream, String path) throws Exception {

        if (inStream != null){

            // Overwrites any file at path, copying in 1 KB chunks, then closes both streams. A
            // null stream writes nothing.
            FileOutputStream outStream = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inStream.close();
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

        // A blank URL downloads nothing.
        if (StringUtil.isBlank(urlStr)){
            return null ;
        }

        URL url = new URL(urlStr);
        HttpURLConnection conn;
        if (urlStr.startsWith("http://")) {
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            conn.setConnectTimeout(10*1000);
            conn.setRequestMethod("GET");
            // Redirects are followed by hand below, which lets a redirect switch between http and
            // https; the built-in follow does not do that.
            conn.setInstanceFollowRedirects(false);
            if (conn.getResponseCode() == 200)
            {
                return readStream(conn.getInputStream(),path);
            }else {
                // A non-200 reply whose Location differs from the current URL is retried at that
                // address, saving to the same path.
                String extendUrl = conn.getHeaderField("location");
                if (StringUtil.isNotBlank(extendUrl) && !urlStr.equals(extendUrl)){
                    return getImageFromUrl(extendUrl,path) ;
                }
            }
        }else if (urlStr.startsWith("https://")) {
            HttpsURLConnection connHttps = (HttpsURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connHttps.setConnectTimeout(10*1000);
            connHttps.setRequestMethod("GET");
            connHttps.setInstanceFollowRedirects(false);
            if (connHttps.getResponseCode() == 200)
            {
                return readStream(connHttps.getInputStream(),path);
            }else{
                String extendUrl = connHttps.getHeaderField("location");
                if (StringUtil.isNotBlank(extendUrl) && !urlStr.equals(extendUrl)){
                    return getImageFromUrl(extendUrl,path) ;
                }
            }
        }

        // Other schemes, and non-200 replies without a usable Location, download nothing.
        return null ;
    }

}
