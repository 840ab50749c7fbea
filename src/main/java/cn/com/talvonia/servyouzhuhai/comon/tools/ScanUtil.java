package cn.com.talvonia.servyouzhuhai.comon.tools;

import com.app.baseframework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码解析类
 */

public class ScanUtil {

    private static String QUTO = "?";

    private static String SPLIT_SCAN = "[";

    /**
     * Keeps only the text after the first "?"; for "a?b=1" it returns "b=1". The input is returned
     * unchanged if it is empty, has no "?", or starts with "?".
     */
    public static String parserScanResult(String originResult) {

        if (!StringUtil.isEmpty(originResult)) {
            int charStartIndex = originResult.indexOf(QUTO);
            if(charStartIndex > 0 && charStartIndex < originResult.length()){
                originResult = originResult.substring((charStartIndex + 1), originResult.length());
            }
        }

        return originResult;
    }

    public static String[] parserScanData(String originResult) {

        // Inputs of two characters or fewer give null rather than an array.
        if (StringUtil.isEmpty(originResult) || originResult.length() <= 2) {
            return null;
        } else {
            List<String> dataArray = new ArrayList<>();
            String split_str = originResult;
            // Splits on the literal "[" through indexOf, not a regex. "A[B[C" gives {"A","B","C"},
            // and "[A" gives {"","A"}.
            while (split_str.contains(SPLIT_SCAN)) {
                int index = split_str.indexOf(SPLIT_SCAN);
                String data = split_str.substring(0, index);
                dataArray.add(data);
                split_str = split_str.substring((index + 1));
            }

            // A trailing empty piece is dropped, so "A[" gives {"A"}.
            if (!StringUtil.isEmpty(split_str)) {
                dataArray.add(split_str);
            }
            String[] strings = new String[dataArray.size()];
            dataArray.toArray(strings);
            return strings;
        }

    }
}
