/*
 * Saves and loads the nine-grid layout state in one private SharedPreferences file. Every key gets
 * DynamicUtil.tag appended, so each tag has its own edited flag, custom grid and grid list. Models
 * are stored as Gson JSON strings through JsonUtil. Reads use the tag current at call time, so a
 * value saved under one tag is not seen after the tag changes.
 */
package cn.com.talvonia.dynamiclayout.page;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import java.util.List;

/**
 * 自定义九宫格动态保存的数据
 */
public class NineGridDataPreferences {
    public static String PREFERENCE_NAME = "nine_grid_data_preference";
    public static final String Custom_Nine_edited = "Custom_Nine_edited";
    public static final String Custom_Nine = "custom_nine_data";
    public static final String Nine_List = "nine_list_data";
    /**
     * Created when the class loads, from BaseApplication.app. That application instance must exist
     * before any member here is first touched.
     */
    public static SharedPreferences settings = BaseApplication.app.getSharedPreferences(PREFERENCE_NAME,
            Context.MODE_PRIVATE);
    //保存为修改过
    public static void saveNineGridEdited(){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(Custom_Nine_edited + DynamicUtil.tag, true);
        // commit writes synchronously before returning, so a read right after this sees the flag.
        editor.commit();
    }
    //获得是否修改过
    public static Boolean getNineGridEdited(){
        return settings.getBoolean(Custom_Nine_edited + DynamicUtil.tag, false);
    }



    // 保存自定义九宫格
    public static void saveNineGrid(DynamicLayoutBean model) {
        // Overwrites any earlier custom grid stored for the current tag.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Custom_Nine + DynamicUtil.tag,
                JsonUtil.getJsonStringByGson(model));
        editor.commit();
    }

    // 获取自定义九宫格
    public static DynamicLayoutBean getNineGrid() {
        // If nothing was saved for this tag, an empty string is passed to the parser.
        return JsonUtil.getClazzByGson(
                settings.getString(Custom_Nine + DynamicUtil.tag, ""),
                DynamicLayoutBean.class);
    }

    // 存储应用列表
    public static void saveGridList(List<DynamicLayoutBean> model) {
        // The whole list is written as one JSON string, replacing the previous list for this tag.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Nine_List + DynamicUtil.tag,
                JsonUtil.getJsonStringByGson(model));
        editor.commit();
    }

    // 获取应用列表
    public static List<DynamicLayoutBean> getGridList() {
        return JsonUtil.getClazzByGson(
                settings.getString(Nine_List + DynamicUtil.tag, ""),
                DynamicLayoutBean.class);
    }

}
