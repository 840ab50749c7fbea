/*
 * Sets or clears the translucent-status flag on an activity's window when constructed, then
 * creates a SystemBarTintManager with status-bar tinting switched on. The three setters pass a
 * resource, colour or drawable to that tint manager.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.title.manager;

import cn.com.talvonia.servyouzhuhai.comon.statusbar.SystemBarTintManager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色
 */
public class StatusBarColorManager {

    private Activity activity;
    private SystemBarTintManager tintManager;

    /**
     * 开启沉浸式模式
     * @param activity
     * @param flag
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarColorManager(Activity activity,boolean flag){
        this.activity = activity;
        Window window = activity.getWindow();
        setTranslucentStatus(flag);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on){
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // flag true ORs the bit into winParams.flags. flag false ANDs with its complement, so only
        // this bit changes and the other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(on){
            winParams.flags |= bits;
        }else{
            winParams.flags &= ~bits;
        }
        // Changes to the params object apply to the window only once they are passed back through
        // setAttributes.
        win.setAttributes(winParams);
        // The tint manager is created and enabled whether flag was true or false.
        tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
    }

    /**
     * 设置状态栏资源
     * @param resId
     */
    public void setStatusBarResource(int resId){
        if(tintManager != null){
            tintManager.setStatusBarTintResource(resId);
        }
    }

    /**
     * 设置状态栏颜色
     * @param tintColor
     */
    public void setStatusBarColor(int tintColor){
        if(tintManager != null){
            tintManager.setStatusBarTintColor(tintColor);
        }
    }

    /**
     * 设置状态栏颜色
     * @param drawable
     */
    public void setStatusBarColor(Drawable drawable){
        if(tintManager != null){
            tintManager.setStatusBarTintDrawable(drawable);
        }
    }

}
