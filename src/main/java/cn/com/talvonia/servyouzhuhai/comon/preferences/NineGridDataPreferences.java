/*
 * Stores nine-grid layout data as Gson JSON strings in a private SharedPreferences file. One key
 * holds a single custom layout and the other holds a list of layouts. The single layout is seeded
 * on its first read from the JSON that JsonUtil.getJsonFile returns for MyNineAppData.txt. That
 * seed is then written back, so later reads come from preferences.
 */
package cn.com.talvonia.servyouzhuhai.comon.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;

import java.util.List;

public class NineGridDataPreferences {
    public static String PREFERENCE_NAME = "nine_grid_data_preference";

    /**
     * This is set when the class is first loaded, so BaseApplication.app must be non-null before
     * any member of this class is touched.
     */
    public static SharedPreferences settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);

    public static final String Custom_Nine = "custom_nine_data";

    public static final String Nine_List = "nine_list_data";

    public static void saveNineGrid(DynamicLayoutBean bean) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Custom_Nine, JsonUtil.getJsonStringByGson(bean));
        // commit() writes synchronously, so the value is on disk before the method returns.
        editor.commit();
    }

    public static DynamicLayoutBean getNineGrid() {
        String json = settings.getString(Custom_Nine, "");
        // The key is blank on first use and also when a blank value was stored; either case
        // reseeds the default layout and persists it before returning.
        if (StringUtil.isBlank(json)) {
            DynamicLayoutBean dynamicLayoutBean = (DynamicLayoutBean) JsonUtil.getClazzByGson(JsonUtil
                    .getJsonFile(BaseApplication.app, "MyNineAppData.txt"), DynamicLayoutBean.class);
            saveNineGrid(dynamicLayoutBean);
            return dynamicLayoutBean;
        }
        return (DynamicLayoutBean) JsonUtil.getClazzByGson(settings.getString(Custom_Nine, ""), DynamicLayoutBean.class);
    }

    /**
     * 保存列表九宫格数据
     */
    public static void saveGridList(List<DynamicLayoutBean> list) {

        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Nine_List, JsonUtil.getJsonStringByGson(list));
        editor.commit();
    }

    /**
     * 获取列表九宫格数据
     */
    public static List<DynamicLayoutBean> getGridList() {
        // Unlike getNineGrid, no default is seeded here: when the key is absent, the empty default
        // string goes straight to JsonUtil.getClazzByGson.
        return (List<DynamicLayoutBean>) JsonUtil.getClazzByGson(settings.getString(Nine_List, ""), DynamicLayoutBean.class);
    }
}
