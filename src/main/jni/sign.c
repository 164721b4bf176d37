/*
 * Native signer of com.dorrivan.gamecenter.sdk.utils.SdkUtil (built into lib.so).
 * signInit keeps app_id, app_key, channel and subchannel; signInfo(index, msg) returns
 * the lower-case MD5 hex of app_id + index + msg + app_key, computed by calling back
 * com.dorrivan.gamecenter.sdk.pay.DybAdUtils.encodeByMD5(String).
 */
#include <jni.h>

static jstring app_id, app_key, channel, subchannel;

static jstring keep(JNIEnv *env, jstring old, jstring s)
{
    if (old != NULL)
        (*env)->DeleteGlobalRef(env, old);
    return s == NULL ? NULL : (*env)->NewGlobalRef(env, s);
}

JNIEXPORT void JNICALL
Java_com_dorrivan_gamecenter_sdk_utils_SdkUtil_signInit(JNIEnv *env, jclass cls,
        jstring id, jstring key, jstring ch, jstring sub)
{
    app_id = keep(env, app_id, id);
    app_key = keep(env, app_key, key);
    channel = keep(env, channel, ch);
    subchannel = keep(env, subchannel, sub);
}

JNIEXPORT jstring JNICALL
Java_com_dorrivan_gamecenter_sdk_utils_SdkUtil_signInfo(JNIEnv *env, jclass cls,
        jstring index, jstring msg)
{
    jclass sbClass = (*env)->FindClass(env, "java/lang/StringBuilder");
    jmethodID append = (*env)->GetMethodID(env, sbClass, "append",
            "(Ljava/lang/String;)Ljava/lang/StringBuilder;");
    jobject sb = (*env)->NewObject(env, sbClass,
            (*env)->GetMethodID(env, sbClass, "<init>", "()V"));
    jstring parts[] = { app_id, index, msg, app_key };
    for (int i = 0; i < 4; i++)
        (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, sb, append, parts[i]));
    jobject text = (*env)->CallObjectMethod(env, sb,
            (*env)->GetMethodID(env, sbClass, "toString", "()Ljava/lang/String;"));

    jclass utils = (*env)->FindClass(env, "com/dorrivan/gamecenter/sdk/pay/DybAdUtils");
    if (utils == NULL)
        return NULL;
    jmethodID md5 = (*env)->GetStaticMethodID(env, utils, "encodeByMD5",
            "(Ljava/lang/String;)Ljava/lang/String;");
    if (md5 == NULL)
        return NULL;
    return (*env)->CallStaticObjectMethod(env, utils, md5, text);
}
