/*
 * Turns a JSON share request from a web page into a native share. SNSShare parses the request,
 * builds the share board's platform list from the request's "platforms" names, and opens the
 * board. When the user taps a platform, the board callback merges the top-level fields with that
 * platform's override object through getShareData and checkJson. It then builds a web-link or
 * image payload and fires a share that reports to one lazily created listener. The singleton keeps
 * the context from init and the last request's pageid and platforms, so init must be given an
 * Activity before SNSShare runs.
 */
package cn.com.talvonia.servyouzhuhai.comon.js;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import cn.com.talvonia.servyouzhuhai.comon.net.security.Base64;

import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5调用安卓分享管理类
 *
 */

public class ShareManger {
    private static ShareManger shareManger;
    private Context context;
    private String pageid;//页面id
    private JSONArray platforms;//需要支持的平台列表
    /**
     * Board used when the request names no platforms; getDisplaylist returns it for a missing or
     * empty array.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS};

    private ShareManger() {

    }

    /**
     * Lazily creates the single instance on first call; later calls return the same object,
     * carrying whatever context the last init stored.
     */
    public static ShareManger getInstance() {
        if (shareManger == null) {
            shareManger = new ShareManger();
        }
        return shareManger;
    }

    /**
     * Stores the context used for every later share. SNSShare casts it to Activity, so any other
     * Context fails with ClassCastException when a share opens. Returns this so init and SNSShare
     * can be chained.
     */
    public ShareManger init(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 调用
     */
    public void SNSShare(String value) {
        // A blank request, or one that is not a JSON object (the parse error is only printed),
        // ends the call without opening the board.
        if (StringUtil.isBlank(value))
            return;
        JSONObject shareJsonObject = null;
        try {
            shareJsonObject = new JSONObject(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (shareJsonObject == null)
            return;
        // Missing keys give an empty pageid and a null platforms array; each request overwrites
        // both fields.
        pageid = shareJsonObject.optString("pageid");
        platforms = shareJsonObject.optJSONArray("platforms");

        // The parsed request is captured for the board callback, which reads it again only after
        // the user picks a platform.
        final JSONObject finalJsonObject = shareJsonObject;
        ShareAction shareAction = new ShareAction((Activity) context).setDisplayList(getDisplaylist(platforms)).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                // Gives a per-platform view of the request. For example, top-level text "A" with
                // wechatSessionData {"text":"B"} yields "B" for WeChat friends and "A" for every
                // other platform.
                JSONObject data = getShareData(finalJsonObject, share_media);
                String type = data.optString("type");//分享内容类型：text（文本）；image（图片）
                String text = data.optString("text");//请求分享的文字
                // Images are considered only when type is exactly "image"; any other type shares
                // only text and link.
                boolean isImg = type.equals("image");//是否含有图片
                UMImage image = null;
                if (isImg) {
                    String imageData = data.optString("imageData");//请求分享的图片数据，base64编码
                    String imageURL = data.optString("imageURL");//请求分享的网络图片地址
                    //本地分享
                    if (!StringUtil.isBlank(imageData)) {
                        // Base64 image data wins over imageURL; if it decodes to no bitmap, the
                        // network address below is tried instead.
                        Bitmap bitmap = BitmapUtil.convertBytes2Bitmap(Base64.decode(imageData));
                        if (bitmap != null) {
                            image = new UMImage(context, bitmap);
                        }
                    }

                    //网络分享，没有本地图片时使用
                    if (!StringUtil.isBlank(imageURL) && image == null) {
                        image = new UMImage(context, imageURL);//网络图片
                    }
                }

                UMWeb web = null;
                // getShareData fills in a default download-page link when no URL is given, so this
                // link normally exists. The image-only branch below is reached only if URL ends up
                // empty.
                if (StringUtil.isNotEmpty(data.optString("URL"))) {
                    web = new UMWeb(data.optString("URL"));
                }

                if (StringUtil.isNotEmpty(pageid)) {

                }

                // Each tap builds a fresh action that targets just the chosen platform and reports
                // through the shared listener.
                ShareAction shareAction = new ShareAction((Activity) context).setPlatform(share_media).withText(text).setCallback(getUmShareListener());
                if (web != null) {
                    web.setTitle(data.optString("title"));//标题
                    web.setDescription(text);//描述
                    // With a link present, the image becomes the link's thumbnail rather than
                    // separate media.
                    if (image != null) {
                        web.setThumb(image);
                    }
                    shareAction.withMedia(web);
                } else if (image != null) {
                    image.setTitle(data.optString("title"));//标题
                    image.setDescription(text);//描述
                    shareAction.withMedia(image);
                }

                shareAction.share();
            }
        });

        shareAction.open();
    }

    /**
     * Maps each requested name to a platform in request order; a name outside the five recognised
     * ones leaves null in its slot. Example: ["QQ","Sms"] gives [QQ, SMS].
     */
    private SHARE_MEDIA[] getDisplaylist(JSONArray platforms) {
        if (platforms != null && platforms.length() > 0) {
            SHARE_MEDIA[] displaylist = new SHARE_MEDIA[platforms.length()];
            for (int i = 0; i < platforms.length(); i++) {
                SHARE_MEDIA platform = null;

                if (platforms.optString(i).equals("Sms")) {//短信（文字）
                    platform = SHARE_MEDIA.SMS;
                } else if (platforms.optString(i).equals("WechatSession")) {//微信好友
                    platform = SHARE_MEDIA.WEIXIN;
                } else if (platforms.optString(i).equals("WechatTimeLine")) {//朋友圈
                    platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                } else if (platforms.optString(i).equals("QQ")) {//qq好友
                    platform = SHARE_MEDIA.QQ;
                } else if (platforms.optString(i).equals("Qzone")) {//qq空间
                    platform = SHARE_MEDIA.QZONE;
                }
                displaylist[i] = platform;
            }
            return displaylist;
        }
        return displaylist;
    }

    /**
     * Copies the six share fields from the top level, with each missing one as an empty string. It
     * then overlays the override object for WeChat friends, SMS or QQ; WeChat moments and Qzone
     * always use the top-level values. A JSON error is printed and the partly filled object is
     * returned.
     */
    private JSONObject getShareData(JSONObject data, SHARE_MEDIA share_media) {
        JSONObject dataJsonObject = new JSONObject();
        try {
            dataJsonObject.put("type", data.optString("type"));
            dataJsonObject.put("text", data.optString("text"));
            dataJsonObject.put("title", data.optString("title"));
            dataJsonObject.put("imageData", data.optString("imageData"));
            dataJsonObject.put("imageURL", data.optString("imageURL"));
            dataJsonObject.put("URL", data.optString("URL"));

            // This default is applied before the overlay, so a platform override with its own URL
            // still replaces it.
            if (StringUtil.isEmpty(data.optString("URL"))) {
                dataJsonObject.put("URL", "http://etaxapp.guangdong.chinatax.gov.cn/gdgs/html/app/app_download.html#appandroid");//未传URL时默认分享app下载页的连接
            }

            if (share_media == SHARE_MEDIA.WEIXIN) {
                checkJson(data.optJSONObject("wechatSessionData"), dataJsonObject);
            } else if (share_media == SHARE_MEDIA.SMS) {
                checkJson(data.optJSONObject("SMSData"), dataJsonObject);
            } else if (share_media == SHARE_MEDIA.QQ) {
                checkJson(data.optJSONObject("qqData"), dataJsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJsonObject;
    }

    /**
     * Copies only the override's non-empty fields, so an empty or absent field keeps the top-level
     * value; a null override changes nothing.
     */
    private void checkJson(JSONObject subObject, JSONObject data) {
        if (subObject != null) {
            try {
                if (StringUtil.isNotEmpty(subObject.optString("type"))) {
                    data.put("type", subObject.optString("type"));
                }
                if (StringUtil.isNotEmpty(subObject.optString("text"))) {
                    data.put("text", subObject.optString("text"));
                }
                if (StringUtil.isNotEmpty(subObject.optString("title"))) {
                    data.put("title", subObject.optString("title"));
                }
                if (StringUtil.isNotEmpty(subObject.optString("imageData"))) {
                    data.put("imageData", subObject.optString("imageData"));
                }
                if (StringUtil.isNotEmpty(subObject.optString("imageURL"))) {
                    data.put("imageURL", subObject.optString("imageURL"));
                }
                if (StringUtil.isNotEmpty(subObject.optString("URL"))) {
                    data.put("URL", subObject.optString("URL"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses the name mapping in getDisplaylist; a platform outside the five returns an empty
     * string.
     */
    private String getMagicCubeByShareMedia(SHARE_MEDIA share_media) {
        String magicCube = "";
        if (share_media == SHARE_MEDIA.WEIXIN) {
            magicCube = "WechatSession";//微信好友
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            magicCube = "WechatTimeLine";//朋友圈
        } else if (share_media == SHARE_MEDIA.QQ) {
            magicCube = "QQ";//QQ好友
        } else if (share_media == SHARE_MEDIA.QZONE) {
            magicCube = "Qzone";//QQ空间
        } else if (share_media == SHARE_MEDIA.SMS) {
            magicCube = "Sms";//短信
        }
        return magicCube;
    }

    private UMShareListener umShareListener;

    /**
     * Created on the first share and reused by every later share action.
     */
    private UMShareListener getUmShareListener() {
        if (umShareListener == null) {
            umShareListener = new UMShareListener() {
                /**
                 * @descrption 分享开始的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onStart(SHARE_MEDIA platform) {

                }

                /**
                 * @descrption 分享成功的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onResult(SHARE_MEDIA platform) {

                }

                /**
                 * @descrption 分享失败的回调
                 * @param platform 平台类型
                 * @param t 错误原因
                 */
                @Override
                public void onError(SHARE_MEDIA platform, Throwable t) {

                }

                /**
                 * @descrption 分享取消的回调
                 * @param platform 平台类型
                 */
                @Override
                public void onCancel(SHARE_MEDIA platform) {

                }
            };
        }
        return umShareListener;
    }

}
