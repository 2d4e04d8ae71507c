/*
 * Host stand-in for the app's absent native library "native-lib" (com.cj.common.jni.JNIUtil).
 * md5/sha1 are computed by java.security.MessageDigest; the keys come from the settings file
 * shared with the stand-in server: system property stub.config, else stubs/stub.properties or
 * ../stubs/stub.properties from the working dir.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <strings.h>

static jbyteArray digest(JNIEnv *env, const char *alg, jbyteArray in) {
    jclass cls = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject md = (*env)->CallStaticObjectMethod(env, cls, get, (*env)->NewStringUTF(env, alg));
    jmethodID dig = (*env)->GetMethodID(env, cls, "digest", "([B)[B");
    return (*env)->CallObjectMethod(env, md, dig, in);
}

/* hex of a digest: lower case, or upper case with ':' between bytes (the signature form) */
static void hex(JNIEnv *env, jbyteArray d, int sigForm, char *out) {
    jsize n = (*env)->GetArrayLength(env, d);
    jbyte b[64];
    (*env)->GetByteArrayRegion(env, d, 0, n, b);
    out[0] = 0;
    for (int i = 0; i < n; i++)
        sprintf(out + strlen(out), sigForm ? (i ? ":%02X" : "%02X") : "%02x", (unsigned char) b[i]);
}

static FILE *open_settings(JNIEnv *env) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring p = (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, "stub.config"));
    if (p) {
        const char *path = (*env)->GetStringUTFChars(env, p, NULL);
        FILE *f = fopen(path, "r");
        (*env)->ReleaseStringUTFChars(env, p, path);
        return f;
    }
    FILE *f = fopen("stubs/stub.properties", "r");
    return f ? f : fopen("../stubs/stub.properties", "r");
}

/* the value of key in the settings file into out; 0 when absent */
static int setting(JNIEnv *env, const char *key, char *out, size_t size) {
    FILE *f = open_settings(env);
    char line[8192];
    int found = 0;
    if (!f) return 0;
    while (!found && fgets(line, sizeof line, f)) {
        char *eq = strchr(line, '=');
        if (line[0] == '#' || !eq || (size_t) (eq - line) != strlen(key) || strncmp(line, key, eq - line)) continue;
        eq[strcspn(eq, "\r\n")] = 0;
        snprintf(out, size, "%s", eq + 1);
        found = 1;
    }
    fclose(f);
    return found;
}

static jstring required(JNIEnv *env, const char *key) {
    char value[8192];
    if (setting(env, key, value, sizeof value)) return (*env)->NewStringUTF(env, value);
    char msg[128];
    snprintf(msg, sizeof msg, "stub.properties: no %s", key);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalStateException"), msg);
    return NULL;
}

JNIEXPORT void JNICALL Java_com_cj_common_jni_JNIUtil_init(JNIEnv *env, jclass c) {}

JNIEXPORT jstring JNICALL Java_com_cj_common_jni_JNIUtil_md5(JNIEnv *env, jclass c, jbyteArray bytes) {
    char out[64];
    hex(env, digest(env, "MD5", bytes), 0, out);
    return (*env)->NewStringUTF(env, out);
}

/* SHA1 of the first signing certificate as PackageManager gives it; "" when there is none */
static void sha1_of_app(JNIEnv *env, jobject context, char *out) {
    out[0] = 0;
    jclass ctx = (*env)->GetObjectClass(env, context);
    jobject pm = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, ctx, "getPackageManager", "()Landroid/content/pm/PackageManager;"));
    jobject name = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, ctx, "getPackageName", "()Ljava/lang/String;"));
    jmethodID gpi = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
    jobject info = (*env)->CallObjectMethod(env, pm, gpi, name, 64 /* GET_SIGNATURES */);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return; }
    jfieldID sf = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
    jobjectArray sigs = (*env)->GetObjectField(env, info, sf);
    if (!sigs || (*env)->GetArrayLength(env, sigs) == 0) return;
    jobject sig = (*env)->GetObjectArrayElement(env, sigs, 0);
    jmethodID tba = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, sig), "toByteArray", "()[B");
    hex(env, digest(env, "SHA-1", (*env)->CallObjectMethod(env, sig, tba)), 1, out);
}

JNIEXPORT jstring JNICALL Java_com_cj_common_jni_JNIUtil_getSha1(JNIEnv *env, jclass c, jobject context) {
    char out[64];
    sha1_of_app(env, context, out);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jboolean JNICALL Java_com_cj_common_jni_JNIUtil_verifySha1(JNIEnv *env, jclass c, jobject context) {
    char actual[64], expected[128];
    sha1_of_app(env, context, actual);
    return actual[0] && setting(env, "sha1", expected, sizeof expected) && !strcasecmp(actual, expected);
}

JNIEXPORT jstring JNICALL Java_com_cj_common_jni_JNIUtil_getAesKey(JNIEnv *env, jclass c, jobject context) {
    return required(env, "aesKey");
}

JNIEXPORT jstring JNICALL Java_com_cj_common_jni_JNIUtil_getRandomStr(JNIEnv *env, jclass c, jobject context) {
    return required(env, "randomStr");
}

JNIEXPORT jstring JNICALL Java_com_cj_common_jni_JNIUtil_getPublicKey(JNIEnv *env, jclass c) {
    return required(env, "publicKey");
}
