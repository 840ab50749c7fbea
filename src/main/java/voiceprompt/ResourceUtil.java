package voiceprompt;

import android.content.Context;

public class ResourceUtil {

    /**
     * Looks a resource up by type and name in the app's package; 0 when there is none.
     */
    public static int getResourceId(Context context, String defType, String name) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
