/*
 * Maps a liveness result code to the Chinese message shown to the user, and several codes share
 * one message (707/708, 709/30000, 711/712, 735 to 737).
 */
package cn.lansatec.libproject.code;

/**
 * Texts of the liveness result codes.
 */
public class CwLiveCode {

    public static String getMessageByCode(int code) {
        switch (code) {
            case 618:
                return "活体检测通过";
            case 700:
                return "未检测到人脸";
            case 701:
                return "检测到多张人脸";
            case 702:
                return "检测到更换人脸";
            case 703:
                return "检测超时";
            case 704:
                return "检测到照片攻击";
            case 705:
                return "检测被中断";
            case 706:
                return "活体验证失败";
            case 707:
            case 708:
                return "活体检测失败";
            case 709:
            case 30000:
                return "当前设备环境不安全";
            case 711:
            case 712:
                return "用户取消检测";
            case 713:
                return "网络异常";
            case 714:
                return "算法初始化失败";
            case 718:
                return "授权码无效";
            case 719:
                return "检测到屏幕翻拍";
            case 735:
            case 736:
            case 737:
                return "动作不规范";
            case -704:
                return "包名校验失败";
            case 30001:
                return "界面不支持";
            case 30002:
                return "没有相机权限";
            // Any code not listed still gets a message, with the number itself appended in
            // full-width parentheses, so it can be traced.
            default:
                return "未知错误（" + code + "）";
        }
    }
}
