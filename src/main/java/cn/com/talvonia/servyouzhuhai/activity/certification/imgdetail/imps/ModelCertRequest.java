/*
 * Sends identity-verification requests to the bureau server. Each public sender starts its own
 * thread and builds a parameter map, which is turned into JSON with fastjson and encrypted to a
 * hex string with DefaultAES. The hex string is POSTed, and the outcome is posted through the
 * given Handler, so the listener runs on that handler's thread rather than the worker. send
 * attaches the photos as Base64 JPEGs and reports with an empty tag. The two Zhima senders send
 * form fields built by getZhimaPostData and pass the caller's tag back in every callback.
 */
package cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.imps;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import cn.com.talvonia.servyouzhuhai.activity.certification.imgdetail.bean.ImageSubmitBean;
import cn.com.talvonia.servyouzhuhai.activity.certification.peopledetail.bean.PeopleDetailBean;
import cn.com.talvonia.servyouzhuhai.comon.constant.ConstantValue;
import cn.com.talvonia.servyouzhuhai.comon.net.security.Base64;
import cn.com.talvonia.servyouzhuhai.comon.net.security.DefaultAES;
import cn.com.talvonia.servyouzhuhai.comon.user.UserInfoManager;
import cn.com.talvonia.servyouzhuhai.comon.user.bean.IRole;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.IOUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelCertRequest {

	/**
	 * The listener gets exactly one callback per call: success for HTTP 200, otherwise failure.
	 */
	public static void send(final List<ImageSubmitBean>photos,final PeopleDetailBean detailBean,final INetResultListener listener, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					Map<String, Object> postData = getPostData(photos, detailBean);
					String data = JSONObject.toJSONString(postData);
					DefaultAES cryptHelper = new DefaultAES();
					// The encrypted hex string is the entire request body, written as UTF-8 bytes.
					data = cryptHelper.encryptHex(data, "0123456789ABCDEF");

					URL send_url = new URL(ConstantValue.BUREAU_NET_ADDRESS + "/bszm/service/smbc");
					connection = (HttpURLConnection)NBSInstrumentation.openConnection(send_url.openConnection());
					// Connecting may take up to 5 seconds and reading up to 120 seconds, which
					// leaves room for a server handling large image payloads.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(120000);
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("User-Agent", "mobileapp");
					connection.setRequestProperty("Content-Type",
							"application/x-java-serialized-object");
					// The stream is closed in finally even when the write throws; the exception
					// then reaches the catch blocks below.
					OutputStream out = connection.getOutputStream();
					try {
						out.write(data.getBytes(("UTF-8")));
					} finally {
						out.close();
					}

					// Only 200 counts as success. The whole body is read into a string and stored
					// as the response result; any other code becomes a NetException whose second
					// argument is the numeric status as text.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final NetResponse response = new NetResponse<String>();
						response.status = true;
						response.statusCode = HttpURLConnection.HTTP_OK;
						String buffer = IOUtil.streamToString(connection.getInputStream());
						response.setResult(buffer);
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.iResultSuccess(response,"");
							}
						});
					} else {
						final NetException netException = new NetException("",""+connection.getResponseCode() );
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.iResultFailure(netException,"");
							}
						});
					}
				} catch (final InterruptedIOException iie) {
					final NetException netException = new NetException("" + iie.getMessage(),"A9000");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.iResultFailure(netException,"");
						}
					});
				}
				catch (Exception e) {
					final NetException netException = new NetException("" + e.getMessage(),"");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.iResultFailure(netException,"");
						}
					});
				} finally {
					// Runs on every path, so the connection is released after success, HTTP error
					// or exception.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();

	}

	/**
	 * 发送芝麻实名信息认证
	 * @param detailBean
	 */
	public static void sendZhimaVerify(final PeopleDetailBean detailBean,final String authType,final String certTokenCTID, final String verifyNum,final String tag,final INetResultListener listener,final Handler handler) {
		// Uses the same request and callback flow as send, with a different endpoint and form data
		// from getZhimaPostData.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {

					Map<String, Object> postData = getZhimaPostData( detailBean,authType,certTokenCTID,verifyNum);
					String data = JSONObject.toJSONString(postData);
					DefaultAES cryptHelper = new DefaultAES();
					data = cryptHelper.encryptHex(data, "0123456789ABCDEF");

					URL send_url = new URL(ConstantValue.BUREAU_NET_ADDRESS + "/bszm/service/app_saveZmSmrzData");
					connection = (HttpURLConnection)NBSInstrumentation.openConnection(send_url.openConnection());
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(120000);
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("User-Agent", "mobileapp");
					connection.setRequestProperty("Content-Type",
							"application/x-java-serialized-object");
					OutputStream out = connection.getOutputStream();
					try {
						out.write(data.getBytes(("UTF-8")));
					} finally {
						out.close();
					}

					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final NetResponse response = new NetResponse<String>();
						response.status = true;
						response.statusCode = HttpURLConnection.HTTP_OK;
						String buffer = IOUtil.streamToString(connection.getInputStream());
						response.setResult(buffer);
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.iResultSuccess(response,tag);
							}
						});
					} else {
						final NetException netException = new NetException("",""+connection.getResponseCode() );
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.iResultFailure(netException,tag);
							}
						});
					}
				} catch (final InterruptedIOException iie) {
					final NetException netException = new NetException("" + iie.getMessage(),"A9000");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.iResultFailure(netException,tag);
						}
					});
				}
				catch (Exception e) {
					final NetException netException = new NetException("" + e.getMessage(),"");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.iResultFailure(netException,tag);
						}
					});
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}

			}
		}).start();
	}

	/**
	 * Uses the same flow as sendZhimaVerify, adds smxxid from the current role and appends the
	 * value of onGetTCG as the DZSWJ_TGC query parameter.
	 */
	public static void updateCertZhima(final PeopleDetailBean detailBean,final String authType,final String certTokenCTID, final String verifyNum,final String tag,final INetResultListener listener,final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {

					Map<String, Object> postData =getZhimaPostData( detailBean,authType,certTokenCTID,verifyNum);
					// When there is no role, smxxid is left out of the request.
					IRole loginMode=UserInfoManager.getInstance().onGetRole();
					if(loginMode!=null){
						postData.put("smxxid",loginMode.getSmxxid());
					}
					String data = JSONObject.toJSONString(postData);
					DefaultAES cryptHelper = new DefaultAES();
					data = cryptHelper.encryptHex(data, "0123456789ABCDEF");
					URL send_url = new URL(ConstantValue.BUREAU_NET_ADDRESS + "/bszm/service/app_updateSmxx" + "?DZSWJ_TGC=" + UserInfoManager.getInstance().onGetTCG());
					connection = (HttpURLConnection)NBSInstrumentation.openConnection(send_url.openConnection());
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(120000);
					connection.setDoInput(true);
					connection.setDoOutput(true);
					connection.setUseCaches(false);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("User-Agent", "mobileapp");
					connection.setRequestProperty("Content-Type",
							"application/x-java-serialized-object");
					OutputStream out = connection.getOutputStream();
					try {
						out.write(data.getBytes(("UTF-8")));
					} finally {
						out.close();
					}

					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final NetResponse response = new NetResponse<String>();
						response.status = true;
						response.statusCode = HttpURLConnection.HTTP_OK;
						String buffer = IOUtil.streamToString(connection.getInputStream());
						response.setResult(buffer);
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.iResultSuccess(response,tag);
							}
						});
					} else {
						final NetException netException = new NetException("",""+connection.getResponseCode() );
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.iResultFailure(netException,tag);
							}
						});
					}
				} catch (final InterruptedIOException iie) {
					final NetException netException = new NetException("" + iie.getMessage(),"A9000");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.iResultFailure(netException,tag);
						}
					});
				}
				catch (Exception e) {
					final NetException netException = new NetException("" + e.getMessage(),"");
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.iResultFailure(netException,tag);
						}
					});
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Merges fixed code values, fields of detailBean and the logged-in user's details. Only
	 * SUBMIT_ALL and SUBMIT_FRONT photos are encoded, as sczjzp and zjzpzm; other types are
	 * ignored, and a repeated type keeps the last one in the list.
	 */
	private static Map<String,Object> getPostData(List<ImageSubmitBean>photos,PeopleDetailBean detailBean){
		Map<String,Object> map = new HashMap<>();
		map.put("xm", detailBean.xm);
		map.put("zjhm", detailBean.zjhm);
		map.put("zjlx", "201");
		map.put("xb", detailBean.xb);
		map.put("csrq",detailBean.csrq);
		map.put("sjhm", detailBean.sjhm);
		map.put("rzff", "2");
		map.put("lrr_dm", "14400qydzs0");
		map.put("qrr_dm","14400dzswj0");
		map.put("fxxs","9");
		map.put("zjyxqz", detailBean.zjyxqz);
		map.put("cjlx_dm","01");
		map.put("gds", "0");
		map.put("qrr_swjgdm", "14400000000");
		map.put("czryid", UserInfoManager.getInstance().getUsername());
		map.put("yhid",UserInfoManager.getInstance().getUserID());
		map.put("nc", UserInfoManager.getInstance().getName());
		map.put("zjzpfm","");//暂时为空

		for(ImageSubmitBean bean:photos){
			if(bean.type==ImageSubmitBean.SUBMIT_ALL){
				map.put("sczjzp", getImageStr(bean.localPath));
			}else if(bean.type==ImageSubmitBean.SUBMIT_FRONT){
				map.put("zjzpzm", getImageStr(bean.localPath));
			}
		}
		return map;
	}

	private static Map<String,Object> getZhimaImgPickerData(String bizNo,String certType,String imagePath,String idNumber){
		Map<String,Object> mapParam=new HashMap<>();
		mapParam.put("bizNo",bizNo);
		mapParam.put("zjzpzm",getImageStr(imagePath));
		mapParam.put("zjlx",certType);
		mapParam.put("zjhm",idNumber);
		mapParam.put("rzlx","zfb");
		return mapParam;
	}

	//获取芝麻认证上传数据
	private static Map<String,Object> getZhimaPostData( PeopleDetailBean detailBean,final String authType,final String certTokenCTID, final String verifyNum) {
		Map<String, Object> postData = new HashMap<>();

		postData.put("xm", detailBean.xm);
		postData.put("zjhm", detailBean.zjhm);
		postData.put("xb", detailBean.xb);

		postData.put("sjhm", detailBean.sjhm);
		postData.put("yhid",UserInfoManager.getInstance().getUserID());
		postData.put("zjyxqz", detailBean.zjyxqz);
		postData.put("zjyxqq", detailBean.zjyxqq);
		postData.put("csrq",detailBean.csrq);
		postData.put("gjdq",detailBean.countryCode);
		postData.put("bizNo",detailBean.bizNo);
		postData.put("bizCode",detailBean.bizCode);
		//短信验证码
		postData.put("yzm",verifyNum);
		postData.put("zjlx",detailBean.zjlx);
		postData.put("rzlx",authType);
		// certToken is sent only when authType is exactly "ctid"; TextUtils.equals also tolerates
		// a null authType.
		if(TextUtils.equals(authType,"ctid")){
			postData.put("certToken",certTokenCTID);
		}
		postData.put("facePic",detailBean.facePic);
		return postData;
	}



	/**
	 * Loads the bitmap through BitmapUtil with an argument of 800 and shrinks it to at most 250
	 * KB. The bitmap is recycled only after compress has finished with it.
	 */
	public static String getImageStr(String imagePath){
		    Bitmap decodedByte = BitmapUtil.getBitmap(BaseApplication.app,imagePath,800);
			String result = compress(decodedByte, 250);
			decodedByte.recycle();
			return result;

	}
	/**
	 * Starts at JPEG quality 100 and drops by 10 until the size in whole KB is no more than kb.
	 * The division truncates: with kb 250, 256,500 bytes gives 250 and passes, while 260,000 bytes
	 * gives 253 and triggers a retry at quality 90.
	 */
	private static String compress(Bitmap image,int kb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// lower JPEG quality step by step until the size fits the limit in KB
		while (baos.toByteArray().length / 1024 > kb) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// The final JPEG bytes are returned as a Base64 string, ready to be placed in the JSON
		// map.
		return Base64.encodeToString(baos.toByteArray());
	}


}
