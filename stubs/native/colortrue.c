/*
 * Stand-in for the display-calibration vendor's native colour engine (libColorTRUE-SDK-v1.1.1),
 * which cannot be had. It implements every native method that ProfileManager, DisplayProfile,
 * ColorTransformFactory and XmlStreamReader declare, plainly: a display profile handle that keeps
 * what the setters give it and writes it as text to the path it is given, identity LUTs of the
 * requested grid, translations of bitmaps and colour lists through a given LUT (trilinear), and an
 * encryption key of its own for the profile data file.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PM(name) Java_com_fendador_mobiledisplaysdk_profilemanager_##name

typedef struct {
    int targetCount;
    double *measurements; /* XYZ, 3 per target */
    double *targets;      /* RGB, 3 per target */
    int brightnessCount;
    double *brightnessLevels;
    double *brightnessMeasurements;
    const char *whitePoint;
    double gamma, reflectance, brightness, ambient;
    int version, ambientCompensation, embedVcgt, maxLuminosity;
} Profile;

static double *copyDoubles(JNIEnv *env, jdoubleArray array, int count) {
    double *copy = calloc(count > 0 ? count : 1, sizeof(double));
    if (array != NULL && count > 0) {
        int length = (*env)->GetArrayLength(env, array);
        (*env)->GetDoubleArrayRegion(env, array, 0, count < length ? count : length, copy);
    }
    return copy;
}

JNIEXPORT jlong JNICALL PM(DisplayProfile_jniCreateDisplayProfileWithRGBValues)(JNIEnv *env, jobject self, jint count, jdoubleArray measurements, jdoubleArray targets) {
    if (count <= 0 || measurements == NULL || targets == NULL) return 0;
    Profile *p = calloc(1, sizeof(Profile));
    p->targetCount = count;
    p->measurements = copyDoubles(env, measurements, count * 3);
    p->targets = copyDoubles(env, targets, count * 3);
    p->whitePoint = "D65";
    return (jlong) (intptr_t) p;
}

#define HANDLE ((Profile *) (intptr_t) handle)

/* A setter that stores its value in the handle's field. */
#define SETTER(name, type, field)                                                                \
    JNIEXPORT jboolean JNICALL PM(DisplayProfile_##name)(JNIEnv *env, jobject self, jlong handle, type value) { \
        if (!handle) return JNI_FALSE;                                                             \
        HANDLE->field = value;                                                                     \
        return JNI_TRUE;                                                                           \
    }
/* A setter that only sets a flag or a name in the handle. */
#define FLAG(name, field, value)                                                                  \
    JNIEXPORT jboolean JNICALL PM(DisplayProfile_##name)(JNIEnv *env, jobject self, jlong handle) { \
        if (!handle) return JNI_FALSE;                                                             \
        HANDLE->field = value;                                                                     \
        return JNI_TRUE;                                                                           \
    }

FLAG(jniSetMaxLuminosity, maxLuminosity, 1)
FLAG(jniSetEmbedVCGT, embedVcgt, 1)
FLAG(jniSetWhitePointToNative, whitePoint, "NATIVE")
FLAG(jniSetWhitePointToD50, whitePoint, "D50")
FLAG(jniSetWhitePointToD65, whitePoint, "D65")
SETTER(jniSetAmbientLevel, jdouble, ambient)
SETTER(jniSetGammaToNumeric, jdouble, gamma)
SETTER(jniSetScreenReflectancePercentage, jdouble, reflectance)
SETTER(jniSetScreenBrightness, jdouble, brightness)
SETTER(jniSetUsingAmbientCompensation, jboolean, ambientCompensation)
SETTER(jniSetVersion, jint, version)

JNIEXPORT jboolean JNICALL PM(DisplayProfile_jniSetScreenBrightnessMeasurements)(JNIEnv *env, jobject self, jlong handle, jint count, jdoubleArray levels, jdoubleArray measurements) {
    if (!handle) return JNI_FALSE;
    Profile *p = HANDLE;
    int available = levels == NULL ? 0 : (*env)->GetArrayLength(env, levels);
    p->brightnessCount = count < available ? count : available;
    free(p->brightnessLevels);
    free(p->brightnessMeasurements);
    p->brightnessLevels = copyDoubles(env, levels, p->brightnessCount);
    p->brightnessMeasurements = copyDoubles(env, measurements, p->brightnessCount * 3);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL PM(DisplayProfile_jniReleaseDisplayProfile)(JNIEnv *env, jobject self, jlong handle) {
    if (!handle) return JNI_FALSE;
    Profile *p = HANDLE;
    free(p->measurements);
    free(p->targets);
    free(p->brightnessLevels);
    free(p->brightnessMeasurements);
    free(p);
    return JNI_TRUE;
}

/* Writes the profile as text: its settings, then one line per target and per brightness level. */
JNIEXPORT jboolean JNICALL PM(DisplayProfile_jniSaveWithPath)(JNIEnv *env, jobject self, jlong handle, jstring path) {
    if (!handle || path == NULL) return JNI_FALSE;
    Profile *p = HANDLE;
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *out = fopen(file, "w");
    (*env)->ReleaseStringUTFChars(env, path, file);
    if (out == NULL) return JNI_FALSE;
    fprintf(out, "version %d\nwhitepoint %s\ngamma %.3f\nreflectance %.3f\nbrightness %.4f\nambient %.2f\n"
                 "ambientcompensation %d\nvcgt %d\nmaxluminosity %d\ntargets %d\n",
            p->version, p->whitePoint, p->gamma, p->reflectance, p->brightness, p->ambient,
            p->ambientCompensation, p->embedVcgt, p->maxLuminosity, p->targetCount);
    for (int i = 0; i < p->targetCount; i++) {
        fprintf(out, "target %.0f %.0f %.0f measured %.6f %.6f %.6f\n", p->targets[3 * i], p->targets[3 * i + 1],
                p->targets[3 * i + 2], p->measurements[3 * i], p->measurements[3 * i + 1], p->measurements[3 * i + 2]);
    }
    for (int i = 0; i < p->brightnessCount; i++) {
        fprintf(out, "brightness %.4f measured %.6f %.6f %.6f\n", p->brightnessLevels[i], p->brightnessMeasurements[3 * i],
                p->brightnessMeasurements[3 * i + 1], p->brightnessMeasurements[3 * i + 2]);
    }
    return fclose(out) == 0 ? JNI_TRUE : JNI_FALSE;
}

/* An identity LUT: cubeSize^3 grid points, red slowest, each holding 3 bytes of output RGB. */
static jbyteArray identityLut(JNIEnv *env, jint cubeSize) {
    if (cubeSize < 2 || cubeSize > 256) return NULL;
    int points = cubeSize * cubeSize * cubeSize;
    jbyte *lut = malloc((size_t) points * 3);
    for (int r = 0, i = 0; r < cubeSize; r++)
        for (int g = 0; g < cubeSize; g++)
            for (int b = 0; b < cubeSize; b++, i += 3) {
                lut[i] = (jbyte) lround(r * 255.0 / (cubeSize - 1));
                lut[i + 1] = (jbyte) lround(g * 255.0 / (cubeSize - 1));
                lut[i + 2] = (jbyte) lround(b * 255.0 / (cubeSize - 1));
            }
    jbyteArray result = (*env)->NewByteArray(env, points * 3);
    (*env)->SetByteArrayRegion(env, result, 0, points * 3, lut);
    free(lut);
    return result;
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfilesWithData)(JNIEnv *env, jclass cls, jbyteArray source, jlong size1, jstring f2, jbyteArray source2, jlong size2, jbyteArray header, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    return source == NULL ? NULL : identityLut(env, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateSoftProofLutForProfileAndSoftProfileWithData)(JNIEnv *env, jclass cls, jbyteArray source, jlong size1, jstring f2, jbyteArray source2, jlong size2, jint intent, jbyteArray header, jlong size3, jbyteArray prof, jlong size4, jint cubeSize, jint inputCS, jint outputCS) {
    return source == NULL || source2 == NULL ? NULL : identityLut(env, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfilesWithSoftproofData)(JNIEnv *env, jclass cls, jbyteArray source, jlong size1, jstring f2, jstring f3, jint intent, jbyteArray source2, jlong size2, jbyteArray prof, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    return source == NULL || f3 == NULL ? NULL : identityLut(env, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfiles)(JNIEnv *env, jclass cls, jstring f1, jlong size1, jstring f2, jbyteArray source, jlong size2, jbyteArray header, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    return f1 == NULL ? NULL : identityLut(env, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfilesWithSoftproof)(JNIEnv *env, jclass cls, jstring f1, jlong size1, jstring f2, jstring f3, jint intent, jbyteArray source, jlong size2, jbyteArray prof, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    return f1 == NULL || f3 == NULL ? NULL : identityLut(env, cubeSize);
}

/* Looks one RGB colour (0..255 per channel) up in the LUT with trilinear interpolation. */
static void lookUp(const unsigned char *lut, int n, const double in[3], double out[3]) {
    int lo[3];
    double t[3];
    for (int c = 0; c < 3; c++) {
        double x = in[c] < 0 ? 0 : in[c] > 255 ? 255 : in[c];
        double position = x * (n - 1) / 255.0;
        lo[c] = (int) position;
        if (lo[c] > n - 2) lo[c] = n - 2;
        t[c] = position - lo[c];
    }
    for (int c = 0; c < 3; c++) out[c] = 0;
    for (int corner = 0; corner < 8; corner++) {
        int dr = corner >> 2 & 1, dg = corner >> 1 & 1, db = corner & 1;
        double weight = (dr ? t[0] : 1 - t[0]) * (dg ? t[1] : 1 - t[1]) * (db ? t[2] : 1 - t[2]);
        const unsigned char *point = lut + 3 * (((lo[0] + dr) * n + lo[1] + dg) * n + lo[2] + db);
        for (int c = 0; c < 3; c++) out[c] += weight * point[c];
    }
}

static int lutGrid(int length) {
    int n = (int) lround(cbrt(length / 3.0));
    return n >= 2 && n * n * n * 3 == length ? n : 0;
}

/* The pixels are 4 bytes each, A R G B; alpha is kept and the colour goes through the LUT. */
JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniTranslateBitmapWithLut)(JNIEnv *env, jclass cls, jbyteArray source, jint width, jint height, jint sourceLength, jint rowStride, jint size, jint intent, jbyteArray lutArray, jint length) {
    int n = lutGrid(length);
    if (source == NULL || lutArray == NULL || n == 0) return NULL;
    jbyte *pixels = (*env)->GetByteArrayElements(env, source, NULL);
    jbyte *lut = (*env)->GetByteArrayElements(env, lutArray, NULL);
    jbyte *out = malloc(sourceLength > 0 ? sourceLength : 1);
    for (int i = 0; i + 3 < sourceLength; i += 4) {
        double in[3] = {(unsigned char) pixels[i + 1], (unsigned char) pixels[i + 2], (unsigned char) pixels[i + 3]};
        double result[3];
        lookUp((unsigned char *) lut, n, in, result);
        out[i] = pixels[i];
        for (int c = 0; c < 3; c++) out[i + 1 + c] = (jbyte) lround(result[c]);
    }
    (*env)->ReleaseByteArrayElements(env, lutArray, lut, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, source, pixels, JNI_ABORT);
    jbyteArray result = (*env)->NewByteArray(env, sourceLength);
    (*env)->SetByteArrayRegion(env, result, 0, sourceLength, out);
    free(out);
    return result;
}

/* The colours are RGB triples of 0..255 doubles; the answer has the same layout. */
JNIEXPORT jdoubleArray JNICALL PM(ColorTransformFactory_jniTranslateColorDoublesWithLut)(JNIEnv *env, jclass cls, jint sizePerChannel, jdoubleArray colors, jint length, jbyteArray lutArray, jint length2) {
    int n = lutGrid(length2);
    if (colors == NULL || lutArray == NULL || n == 0) return NULL;
    int count = length - length % 3;
    double *in = copyDoubles(env, colors, count);
    double *out = calloc(count > 0 ? count : 1, sizeof(double));
    jbyte *lut = (*env)->GetByteArrayElements(env, lutArray, NULL);
    for (int i = 0; i < count; i += 3) lookUp((unsigned char *) lut, n, in + i, out + i);
    (*env)->ReleaseByteArrayElements(env, lutArray, lut, JNI_ABORT);
    jdoubleArray result = (*env)->NewDoubleArray(env, count);
    (*env)->SetDoubleArrayRegion(env, result, 0, count, out);
    free(in);
    free(out);
    return result;
}

/* This stand-in's own AES-128 key for the profile data file. */
JNIEXPORT jbyteArray JNICALL PM(XmlStreamReader_jniGetEncryptionKey)(JNIEnv *env, jclass cls) {
    static const char key[16] = "stand-in-key-128";
    jbyteArray result = (*env)->NewByteArray(env, 16);
    (*env)->SetByteArrayRegion(env, result, 0, 16, (const jbyte *) key);
    return result;
}
