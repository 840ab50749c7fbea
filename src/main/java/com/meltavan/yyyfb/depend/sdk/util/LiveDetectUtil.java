package com.meltavan.yyyfb.depend.sdk.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：活体检测工具
 */
public class LiveDetectUtil {

    /**
     * Picks count different actions from the pool in random order, e.g. "12345", 3 -> "413".
     */
    public static String randomActions(String pool, int count) {
        List<Character> actions = new ArrayList<>();
        for (char c : pool.toCharArray()) {
            if (!actions.contains(c)) {
                actions.add(c);
            }
        }
        Collections.shuffle(actions);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count && i < actions.size(); i++) {
            builder.append(actions.get(i));
        }
        return builder.toString();
    }

    /**
     * Texts of the detector's error codes 0-10; any other code gives an empty string.
     */
    public static String parseErrorCode(int errorCode) {
        switch (errorCode) {
            case 0:
                return "活体检测通过";
            case 1:
                return "非活体失败";
            case 2:
                return "SDK初始化失败";
            case 3:
                return "摄像头打开失败";
            case 4:
                return "动作检测超时失败";
            case 5:
                return "检测中无人脸失败";
            case 6:
                return "检测中多人脸失败";
            case 7:
                return "非常规操作";
            case 8:
                return "未采集到活体照片";
            case 9:
                return "视频录制失败";
            case 10:
                return "检测中断退出";
            default:
                return "";
        }
    }
}
