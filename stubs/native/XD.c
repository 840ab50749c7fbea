/* Stand-in for the identity-auth SDK's native library XD (vendor code, not served here).
 * WiiAuthService only loads it; nothing in the app calls into it, so it only answers the load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
