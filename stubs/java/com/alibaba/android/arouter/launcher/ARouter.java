// Stand-in for ARouter (com.alibaba.android.arouter, not served here): build() makes a Postcard for a
// path (of a Uri, whose query parameters become String extras); navigation() resolves the path through
// the @Route(path) annotations: first those on the activities declared in the manifest, then (as ARouter
// scans the app's code for its route index) those on the classes found in the class path's directories.
// An activity route is started; any other route is a service, returned as one shared instance.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final byte[] ROUTE_DESCRIPTOR =
            "Lcom/alibaba/android/arouter/facade/annotation/Route;".getBytes(StandardCharsets.UTF_8);

    private volatile Context appContext;
    private Map<String, Class<?>> routes;
    private final Map<Class<?>, Object> services = new HashMap<>();

    private ARouter() {
    }

    public static void init(Application application) {
        INSTANCE.appContext = application.getApplicationContext();
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path, null, new Bundle());
    }

    public Postcard build(Uri uri) {
        Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        return new Postcard(uri.getPath(), uri, extras);
    }

    /** The context navigation falls back on: the one given to init, else the caller's application. */
    public Context context(Context given) {
        if (appContext == null && given != null) {
            appContext = given.getApplicationContext();
        }
        return given != null ? given : appContext;
    }

    /** The class routed to path, or null when no class carries that @Route. */
    public synchronized Class<?> destination(Context context, String path) {
        if (routes == null) {
            routes = new HashMap<>();
            scanClassPath(routes);
            scanManifest(context, routes); // declared activities win over scanned classes
        }
        return path == null ? null : routes.get(path);
    }

    /** The one instance of a service route's class, made on first use. */
    public synchronized Object service(Class<?> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
                services.put(type, service);
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "cannot make the service " + type.getName(), e);
            }
        }
        return service;
    }

    private static void scanManifest(Context context, Map<String, Class<?>> found) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return;
            }
            for (ActivityInfo activity : info.activities) {
                Class<?> c = load(activity.name);
                Route route = c == null ? null : c.getAnnotation(Route.class);
                if (route != null) {
                    found.put(route.path(), c);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info for " + context.getPackageName());
        }
    }

    private static void scanClassPath(Map<String, Class<?>> found) {
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            File root = new File(entry);
            if (root.isDirectory()) {
                scanDirectory(root, root, found);
            }
        }
    }

    private static void scanDirectory(File root, File dir, Map<String, Class<?>> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanDirectory(root, file, found);
            } else if (file.getName().endsWith(".class") && mentionsRoute(file)) {
                String relative = root.toURI().relativize(file.toURI()).getPath();
                Class<?> c = load(relative.substring(0, relative.length() - ".class".length()).replace('/', '.'));
                Route route = c == null ? null : c.getAnnotation(Route.class);
                if (route != null) {
                    found.put(route.path(), c);
                }
            }
        }
    }

    private static boolean mentionsRoute(File classFile) {
        try {
            byte[] data = Files.readAllBytes(classFile.toPath());
            outer:
            for (int i = 0; i <= data.length - ROUTE_DESCRIPTOR.length; i++) {
                for (int j = 0; j < ROUTE_DESCRIPTOR.length; j++) {
                    if (data[i + j] != ROUTE_DESCRIPTOR[j]) {
                        continue outer;
                    }
                }
                return true;
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + classFile);
        }
        return false;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, ARouter.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "route class not loadable: " + name);
            return null;
        }
    }
}
