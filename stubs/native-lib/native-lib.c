/*
 * Stand-in for the app's `native-lib` library, which is not in the repository.
 * JNIUtils.stringFromJNI(text, len) signs a request: here it returns the 64-bit FNV-1a digest of
 * the first len bytes of the text's UTF-8 form, as 16 hex digits.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_galbevel_newconcept_JNIUtils_stringFromJNI(JNIEnv *env, jobject thiz, jstring text, jint len) {
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    size_t size = strlen(chars);
    if (len >= 0 && (size_t) len < size) {
        size = (size_t) len;
    }
    uint64_t hash = 14695981039346656037ULL;
    for (size_t i = 0; i < size; i++) {
        hash ^= (unsigned char) chars[i];
        hash *= 1099511628211ULL;
    }
    (*env)->ReleaseStringUTFChars(env, text, chars);
    char out[17];
    snprintf(out, sizeof out, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, out);
}
