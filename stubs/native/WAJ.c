/* Stand-in for the identity-auth SDK's native library WAJ (vendor crypto, not served here).
 * It holds the SDK's transport key and signing key and does the work of JManager's natives
 * through the JVM's own javax.crypto:
 *   a: encrypt a request body        AES/ECB/PKCS5 with the transport key
 *   b: decrypt a response body       AES/ECB/PKCS5 with the transport key
 *   c: encrypt a request's AES key   AES/ECB/PKCS5 with the transport key
 *   d: sign a request                HmacSHA256 with the signing key
 *   e: verify a response signature   1 when the HmacSHA256 of the text equals the signature, else 0
 *   f: resource check                true when the embedded key tables are intact (FNV-1a sum)
 * The identity-server stand-in (stubs/java/idserver) holds the same two keys. */
#include <jni.h>
#include <stdint.h>

static const unsigned char TRANSPORT_KEY[16] = {
    0xcf,0x1a,0xf2,0x91,0x0a,0xc8,0x19,0x7f,0x56,0x5b,0x58,0x79,0xe1,0x88,0xf7,0x97
};
static const unsigned char SIGN_KEY[32] = {
    0x99,0x1d,0xa3,0x3c,0x39,0x29,0xa0,0xb8,0xcc,0xc9,0x23,0xfe,0x6b,0x55,0x68,0x69,
    0xf3,0x23,0xbc,0x1e,0xcc,0xd7,0x4c,0x7a,0xda,0x2d,0x82,0x27,0x76,0x96,0xc8,0xae
};
/* FNV-1a over TRANSPORT_KEY followed by SIGN_KEY */
static const uint32_t RESOURCE_SUM = 0xbf04e531u;

#define ENCRYPT_MODE 1
#define DECRYPT_MODE 2

static jbyteArray to_array(JNIEnv *env, const unsigned char *data, int len) {
    jbyteArray array = (*env)->NewByteArray(env, len);
    if (array != NULL) {
        (*env)->SetByteArrayRegion(env, array, 0, len, (const jbyte *) data);
    }
    return array;
}

static jobject secret_key(JNIEnv *env, const unsigned char *key, int len, const char *algorithm) {
    jclass cls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    if (cls == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jbyteArray bytes = to_array(env, key, len);
    jstring name = (*env)->NewStringUTF(env, algorithm);
    if (ctor == NULL || bytes == NULL || name == NULL) return NULL;
    return (*env)->NewObject(env, cls, ctor, bytes, name);
}

/* AES/ECB/PKCS5Padding with the transport key; NULL (with the Java exception pending) on failure. */
static jbyteArray aes(JNIEnv *env, int mode, jbyteArray input) {
    if (input == NULL) return NULL;
    jclass cls = (*env)->FindClass(env, "javax/crypto/Cipher");
    if (cls == NULL) return NULL;
    jmethodID get_instance = (*env)->GetStaticMethodID(env, cls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jmethodID init = (*env)->GetMethodID(env, cls, "init", "(ILjava/security/Key;)V");
    jmethodID do_final = (*env)->GetMethodID(env, cls, "doFinal", "([B)[B");
    if (get_instance == NULL || init == NULL || do_final == NULL) return NULL;
    jobject cipher = (*env)->CallStaticObjectMethod(env, cls, get_instance, (*env)->NewStringUTF(env, "AES/ECB/PKCS5Padding"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jobject key = secret_key(env, TRANSPORT_KEY, sizeof(TRANSPORT_KEY), "AES");
    if (key == NULL) return NULL;
    (*env)->CallVoidMethod(env, cipher, init, (jint) mode, key);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return (jbyteArray) (*env)->CallObjectMethod(env, cipher, do_final, input);
}

/* HmacSHA256 of input with the signing key. */
static jbyteArray hmac(JNIEnv *env, jbyteArray input) {
    if (input == NULL) return NULL;
    jclass cls = (*env)->FindClass(env, "javax/crypto/Mac");
    if (cls == NULL) return NULL;
    jmethodID get_instance = (*env)->GetStaticMethodID(env, cls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;");
    jmethodID init = (*env)->GetMethodID(env, cls, "init", "(Ljava/security/Key;)V");
    jmethodID do_final = (*env)->GetMethodID(env, cls, "doFinal", "([B)[B");
    if (get_instance == NULL || init == NULL || do_final == NULL) return NULL;
    jobject mac = (*env)->CallStaticObjectMethod(env, cls, get_instance, (*env)->NewStringUTF(env, "HmacSHA256"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jobject key = secret_key(env, SIGN_KEY, sizeof(SIGN_KEY), "HmacSHA256");
    if (key == NULL) return NULL;
    (*env)->CallVoidMethod(env, mac, init, key);
    if ((*env)->ExceptionCheck(env)) return NULL;
    return (jbyteArray) (*env)->CallObjectMethod(env, mac, do_final, input);
}

JNIEXPORT jbyteArray JNICALL Java_cn_obdavio_sdk_wiiauth_util_JManager_a(JNIEnv *env, jobject self, jbyteArray input) {
    (void) self;
    return aes(env, ENCRYPT_MODE, input);
}

JNIEXPORT jbyteArray JNICALL Java_cn_obdavio_sdk_wiiauth_util_JManager_b(JNIEnv *env, jobject self, jbyteArray input) {
    (void) self;
    return aes(env, DECRYPT_MODE, input);
}

JNIEXPORT jbyteArray JNICALL Java_cn_obdavio_sdk_wiiauth_util_JManager_c(JNIEnv *env, jobject self, jbyteArray input) {
    (void) self;
    return aes(env, ENCRYPT_MODE, input);
}

JNIEXPORT jbyteArray JNICALL Java_cn_obdavio_sdk_wiiauth_util_JManager_d(JNIEnv *env, jobject self, jbyteArray input) {
    (void) self;
    return hmac(env, input);
}

JNIEXPORT jint JNICALL Java_cn_obdavio_sdk_wiiauth_util_JManager_e(JNIEnv *env, jobject self, jbyteArray text, jbyteArray signature) {
    (void) self;
    if (text == NULL || signature == NULL) return 0;
    jbyteArray expected = hmac(env, text);
    if (expected == NULL) return 0;
    jsize len = (*env)->GetArrayLength(env, expected);
    if (len != (*env)->GetArrayLength(env, signature)) return 0;
    jbyte *a = (*env)->GetByteArrayElements(env, expected, NULL);
    jbyte *b = (*env)->GetByteArrayElements(env, signature, NULL);
    jbyte diff = 0;
    for (jsize i = 0; i < len; i++) {
        diff |= (jbyte) (a[i] ^ b[i]);
    }
    (*env)->ReleaseByteArrayElements(env, expected, a, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, signature, b, JNI_ABORT);
    return diff == 0 ? 1 : 0;
}

JNIEXPORT jboolean JNICALL Java_cn_obdavio_sdk_wiiauth_util_JManager_f(JNIEnv *env, jobject self) {
    (void) env;
    (void) self;
    uint32_t sum = 0x811c9dc5u;
    for (unsigned i = 0; i < sizeof(TRANSPORT_KEY); i++) {
        sum = (sum ^ TRANSPORT_KEY[i]) * 0x01000193u;
    }
    for (unsigned i = 0; i < sizeof(SIGN_KEY); i++) {
        sum = (sum ^ SIGN_KEY[i]) * 0x01000193u;
    }
    return sum == RESOURCE_SUM ? JNI_TRUE : JNI_FALSE;
}
