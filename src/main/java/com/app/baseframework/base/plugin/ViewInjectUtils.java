/*
 * Fills Activity and Fragment fields by reflection from the ActivityFinder and ViewFinder
 * annotations. inject picks the path from its argument count. A single Activity gets its content
 * view set first and then its view fields, because findViewById can only find views once the
 * layout is in place. A Fragment with its root View only gets view fields, looked up in that view.
 * Reflection failures are printed and swallowed, so a bad annotation leaves the layout or a field
 * unset instead of crashing.
 */
package com.app.baseframework.base.plugin;

import android.app.Activity;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.app.baseframework.util.InvokeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注解使用类
 * 对activity、和fragment中的一些view进行注解
 */
public class ViewInjectUtils {
    private static final String METHOD_SET_CONTENTVIEW = "setContentView";
    private static final String METHOD_FIND_VIEW_BY_ID = "findViewById";
    /**
     * Name of the activity field that receives the data binding in mvvm mode.
     */
    private static final String MVVM_DATA_BIND_HANLDER = "dataBindHandler";


    private static void injectContentView(Activity activity) {
        Class<? extends Activity> clazz = activity.getClass();
        // Without the annotation, nothing is set here.
        ActivityFinder finder = clazz.getAnnotation(ActivityFinder.class);
        if (finder != null) {
            int value = finder.value();
            boolean in_use_mvvm = finder.ismvvm();
            try {
                if (!in_use_mvvm) {//非mvvm
                    // getMethod finds the public setContentView(int) inherited from Activity, so
                    // subclasses need not declare it.
                    Method method = clazz.getMethod(METHOD_SET_CONTENTVIEW, int.class);
                    method.setAccessible(true);
                    method.invoke(activity, value);
                } else {
                    // In mvvm mode, DataBindingUtil inflates and sets the layout, and the returned
                    // binding is handed to InvokeUtil.setFieldObject with the field name
                    // dataBindHandler.
                    InvokeUtil.setFieldObject(activity, clazz, MVVM_DATA_BIND_HANLDER, DataBindingUtil.setContentView(activity, value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void injectViews(Activity activity) {
        Class<? extends Activity> clazz = activity.getClass();
        // getDeclaredFields returns only fields declared on the concrete class, so annotated
        // fields in superclasses are not filled.
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field item : fields) {
                ViewFinder finder = item.getAnnotation(ViewFinder.class);
                if (finder != null) {
                    int viewid = finder.value();
                    // An id of -1 skips the field; any other id is looked up through the
                    // activity's findViewById.
                    if (viewid != -1) {
                        try {
                            Method method = clazz.getMethod(METHOD_FIND_VIEW_BY_ID, int.class);
                            Object resView = method.invoke(activity, viewid);
                            item.setAccessible(true);
                            item.set(activity, resView);
                            boolean hasOnlick = finder.value2();
                            // A click listener is registered only when value2 is true and the
                            // activity itself implements View.OnClickListener; otherwise value2
                            // has no effect.
                            if (hasOnlick && activity instanceof View.OnClickListener) {
                                ((View) resView).setOnClickListener((View.OnClickListener) activity);
                            }
                        } catch (Exception e) {
                            // Failures, including a missing view when a listener was requested,
                            // are printed, and the loop moves on to the next field.
                            e.printStackTrace();
                        }

                    }
                }

            }
        }
    }


    private static void injectViews(Fragment fragment, View containView) {
        Class<? extends Fragment> clazz = fragment.getClass();
        Class<? extends View> viewClass = containView.getClass();
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field item : fields) {
                ViewFinder finder = item.getAnnotation(ViewFinder.class);
                if (finder != null) {
                    int viewid = finder.value();
                    if (viewid != -1) {
                        try {
                            // Lookup goes through the passed view rather than the fragment, so the
                            // view must already be inflated when inject is called.
                            Method method = viewClass.getMethod(METHOD_FIND_VIEW_BY_ID, int.class);
                            Object resView = method.invoke(containView, viewid);
                            item.setAccessible(true);
                            item.set(fragment, resView);
                            boolean hasOnlick = finder.value2();
                            if (hasOnlick && fragment instanceof View.OnClickListener) {
                                ((View) resView).setOnClickListener((View.OnClickListener) fragment);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

        }
    }

    public static void inject(Object... values) {
        // Any argument count other than one or two falls through the switch and does nothing.
        if (values == null) {
            throw new IllegalArgumentException("Params can not be null");
        }
        switch (values.length) {
            case 1:
                if (!(values[0] instanceof Activity)) {
                    throw new IllegalArgumentException("Must be activity in params");
                }
                startinject((Activity) values[0]);
                break;
            case 2:
                if (!(values[0] instanceof Fragment) || !(values[1] instanceof View)) {
                    throw new IllegalArgumentException("Please input valuable params");
                }
                startinject((Fragment) values[0], (View) values[1]);
                break;
        }
    }


    private static void startinject(Activity activity) {
        injectContentView(activity);
        injectViews(activity);
    }

    private static void startinject(Fragment fragment, View view) {
        injectViews(fragment, view);
    }
}
