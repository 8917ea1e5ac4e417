/* libsmo: the natives of com.pelrevan.cats.utils.JniEncryptor.
 * encrypt(data, appVer, s1, s2) encodes s2 with AES/CBC/PKCS7, key = md5 hex of data (32 chars),
 * iv = the key's first 16 chars, then Base64 without line breaks; decrypt(data, appVer, s1, s2)
 * reverses it and gives null when s2 doesn't decode. appVer and s1 take no part. Text goes in and
 * out as UTF-8. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/evp.h>

static jbyteArray utf8(JNIEnv *env, jstring s) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s), "getBytes", "(Ljava/lang/String;)[B");
    return (*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
}

static jstring text(JNIEnv *env, const unsigned char *b, int n) {
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) b);
    return (*env)->NewObject(env, c, m, a, (*env)->NewStringUTF(env, "UTF-8"));
}

/* key = md5 hex of the seed (32 chars and a NUL); its first 16 chars are the iv */
static void key_of(JNIEnv *env, jstring seed, char key[33]) {
    jbyteArray a = utf8(env, seed);
    jbyte *p = (*env)->GetByteArrayElements(env, a, NULL);
    unsigned char md[16];
    EVP_Digest(p, (*env)->GetArrayLength(env, a), md, NULL, EVP_md5(), NULL);
    (*env)->ReleaseByteArrayElements(env, a, p, JNI_ABORT);
    for (int i = 0; i < 16; i++) sprintf(key + 2 * i, "%02x", md[i]);
}

/* AES-256-CBC over in[0..n) into out (room for n + 16 bytes); the length, or -1 */
static int aes(int enc, const char *key, const unsigned char *in, int n, unsigned char *out) {
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int len = 0, fin = 0;
    int ok = ctx && EVP_CipherInit_ex(ctx, EVP_aes_256_cbc(), NULL, (const unsigned char *) key,
                                      (const unsigned char *) key, enc)
             && EVP_CipherUpdate(ctx, out, &len, in, n) && EVP_CipherFinal_ex(ctx, out + len, &fin);
    EVP_CIPHER_CTX_free(ctx);
    return ok ? len + fin : -1;
}

JNIEXPORT jstring JNICALL Java_com_pelrevan_cats_utils_JniEncryptor_encrypt(
        JNIEnv *env, jclass cls, jstring data, jstring appVer, jstring s1, jstring s2) {
    if (data == NULL || s2 == NULL) return NULL;
    char key[33];
    key_of(env, data, key);
    jbyteArray a = utf8(env, s2);
    int n = (*env)->GetArrayLength(env, a);
    jbyte *p = (*env)->GetByteArrayElements(env, a, NULL);
    unsigned char *buf = malloc(n + 16), *b64 = malloc(4 * ((n + 16) / 3 + 1) + 1);
    int m = aes(1, key, (unsigned char *) p, n, buf);
    (*env)->ReleaseByteArrayElements(env, a, p, JNI_ABORT);
    jstring r = NULL;
    if (m >= 0) {
        EVP_EncodeBlock(b64, buf, m);
        r = (*env)->NewStringUTF(env, (char *) b64);
    }
    free(buf);
    free(b64);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_pelrevan_cats_utils_JniEncryptor_decrypt(
        JNIEnv *env, jclass cls, jstring data, jstring appVer, jstring s1, jstring s2) {
    if (data == NULL || s2 == NULL) return NULL;
    char key[33];
    key_of(env, data, key);
    const char *s = (*env)->GetStringUTFChars(env, s2, NULL);
    int n = strlen(s);
    unsigned char *raw = malloc(n / 4 * 3 + 1), *out = malloc(n / 4 * 3 + 17);
    int m = n % 4 ? -1 : EVP_DecodeBlock(raw, (const unsigned char *) s, n);
    if (m > 0) m -= (s[n - 1] == '=') + (s[n - 2] == '=');
    (*env)->ReleaseStringUTFChars(env, s2, s);
    int k = m > 0 ? aes(0, key, raw, m, out) : -1;
    jstring r = k >= 0 ? text(env, out, k) : NULL;
    free(raw);
    free(out);
    return r;
}
