/*
 * Uploads the chosen photos. getPostData shrinks each image into a share of a 5120 KB budget,
 * Base64-encodes it, and wraps it with the scan fields in a JSON map, which send then POSTs to the
 * scanned upload URL. send returns at once; the request runs on a new thread and the listener is
 * called from that thread, so callers must move UI work elsewhere.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.imps;

import android.graphics.Bitmap;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoSubmitBean;
import cn.com.talvonia.servyouzhuhai.comon.net.security.Base64;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.IOUtil;
import com.app.baseframework.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelRequest {
	/**
	 * Outcomes: HTTP 200 gives a NetResponse with the body as a string; any other status, a
	 * timeout or any other exception goes to iResultFailure.
	 */
	public static void send(final List<PhotoBean> list, final PhotoSubmitBean submitBean, final INetResultListener listener) {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					Map<String, Object> map = getPostData(list, submitBean);
					String body = JSONObject.toJSONString(map);

					conn = (HttpURLConnection) NBSInstrumentation.openConnection((new URL(submitBean.getUploadUrl())).openConnection());
					conn.setConnectTimeout(5000); // 连接超时：5秒
					conn.setReadTimeout(2 * 60 * 1000); // 流读取超时：2分钟
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "multipart/form-data");
					conn.setRequestProperty("MessageType", "JSON-HTTP");
					// The channel and trade ids from the scanned code travel as request headers,
					// not in the body.
					conn.setRequestProperty("ChannelId", submitBean.getChannelId());
					conn.setRequestProperty("TradeId", submitBean.getTradeId());
					
					OutputStream os = conn.getOutputStream();
					try {
						os.write(body.getBytes("UTF-8"));
					} finally {
						os.close();
					}
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						NetResponse result = new NetResponse();
						result.status = true;
						result.statusCode = HttpURLConnection.HTTP_OK;
						InputStream is = conn.getInputStream();
						try {
							result.setResult(IOUtil.streamToString(is));
						} finally {
							is.close();
						}
						listener.iResultSuccess(result, "");
					} else {
						// The status code is passed as a string, e.g. 500 becomes "500".
						listener.iResultFailure(new NetException("", "" + conn.getResponseCode()), "");
					}
				} catch (InterruptedIOException e) {
					listener.iResultFailure(new NetException("" + e.getMessage(), "A9000"), "");
				} catch (Exception e) {
					listener.iResultFailure(new NetException("", ""), "");
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}


	/**
	 * 获取POST数据
	 */
	public static Map<String, Object> getPostData(List<PhotoBean> list, PhotoSubmitBean submitBean) {
		// Resulting shape: {paramMap: {fbzlDm, sqxh, nsrsbh, swsxDm, fbzlList: [{fbzlMc,
		// fbzlData}, ...]}}.
		final Map<String, Object> map = new HashMap<String, Object>();
		
		//封装业务数据
	     Map<String,Object> paramMap = new HashMap<String,Object>();
	     paramMap.put("fbzlDm", submitBean.getFbzldm());
	     paramMap.put("sqxh", submitBean.getSqxh());
	     paramMap.put("nsrsbh",submitBean.getNsrsbh());
	     paramMap.put("swsxDm", submitBean.getSwsxdm());
	    //多个文件
	     List<Map<String,Object>> fList = new ArrayList<Map<String,Object>>();
	     //文件最大尺寸
         int len = 1024*5;
	     //平均压缩
	     int maxLength = len / list.size();
	     for (PhotoBean photoBean : list) {
	         // Entries lacking a name or path are left out of fbzlList.
	         if(StringUtil.isEmpty(photoBean.getName()) || StringUtil.isEmpty(photoBean.getUrl())){
	             continue;
	         }
	         Map<String,Object> fMap = new HashMap<String,Object>();
	         //获取图片
	         Bitmap bitmap = BitmapUtil.getBitmap(BaseApplication.app, photoBean.getUrl(),800);
	         String imageBase64 = compress(bitmap, maxLength);
	         // Pixel memory is freed as soon as each image is encoded, before the next one is
	         // decoded.
	         bitmap.recycle();
	         
	         //填充文件数据
	         fMap.put("fbzlMc", photoBean.getName());
	         fMap.put("fbzlData", imageBase64);
	         
	         fList.add(fMap);
     }
     paramMap.put("fbzlList", fList);
     map.put("paramMap", paramMap);
     return map;
	}
	
	/**
	 * 压缩位图
	 * @param image
	 * @param len
	 * @return
	 */
	 private static String compress(Bitmap image,final int len) { 
         ByteArrayOutputStream baos = new ByteArrayOutputStream();   
         // Quality starts at 100 and drops by 10 per pass until the whole-KB size (integer
         // division) is at most len. For example, with len 1706, 2400 KB at 100 and then 1500 KB
         // at 90 stops at quality 90.
         int quality = 100;  
         image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
         while ( baos.toByteArray().length / 1024 > len) {   
             baos.reset();  
             quality -= 10;  
             image.compress(Bitmap.CompressFormat.JPEG, quality, baos); 
         }  
         return Base64.encodeToString(baos.toByteArray());
    }
	

}
