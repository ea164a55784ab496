/*
 * Stand-in for the display-calibration vendor's native color engine (libColorTRUE-SDK-v1.1.1),
 * which cannot be had. It implements every native method that ProfileManager, DisplayProfile,
 * ColorTransformFactory and XmlStreamReader declare, handing the color maths on to LittleCMS 2:
 * a display profile handle that keeps what the setters give it and saves the display's ICC
 * profile, built from the measured targets, to the path it is given; LUTs sampled from the
 * transform of a source profile to that display profile; translations of bitmaps and color lists
 * through a given LUT (trilinear); and an encryption key of its own for the profile data file.
 */
#include <jni.h>
#include <lcms2.h>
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

/* The target whose RGB drives only the given channels (a bit mask, red 4, green 2, blue 1) the
 * highest, or -1. */
static int findTarget(const Profile *p, int channels) {
    int found = -1;
    for (int i = 0; i < p->targetCount; i++) {
        const double *t = p->targets + 3 * i;
        int lit = (t[0] > 0) << 2 | (t[1] > 0) << 1 | (t[2] > 0);
        if (lit == channels && (channels != 7 || (t[0] == t[1] && t[1] == t[2]))
                && (found < 0 || t[0] + t[1] + t[2] > p->targets[3 * found] + p->targets[3 * found + 1] + p->targets[3 * found + 2]))
            found = i;
    }
    return found;
}

static double det3(double m[3][3]) {
    return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1]) - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
           + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
}

/*
 * The display's RGB profile: its colorants are the measured XYZ of the red, green and blue targets,
 * scaled so that the white point the handle was given (D50, D65, or the native one: the white
 * target, else the sum of the primaries) is the brightest white the display shows, then adapted
 * to D50; each channel's curve is the handle's gamma.
 */
static cmsHPROFILE buildDisplayProfile(const Profile *p) {
    int primary[3] = {findTarget(p, 4), findTarget(p, 2), findTarget(p, 1)}, white = findTarget(p, 7);
    if (primary[0] < 0 || primary[1] < 0 || primary[2] < 0) return NULL;
    double m[3][3], w[3];
    for (int row = 0; row < 3; row++) {
        for (int c = 0; c < 3; c++) m[row][c] = p->measurements[3 * primary[c] + row];
        w[row] = white >= 0 ? p->measurements[3 * white + row] : m[row][0] + m[row][1] + m[row][2];
    }
    cmsCIEXYZ whiteXYZ = {w[0] / w[1], 1, w[2] / w[1]};
    cmsCIExyY standard = {strcmp(p->whitePoint, "D50") == 0 ? 0.3457 : 0.3127, strcmp(p->whitePoint, "D50") == 0 ? 0.3585 : 0.3290, 1};
    if (strcmp(p->whitePoint, "NATIVE") != 0) cmsxyY2XYZ(&whiteXYZ, &standard);
    /* The drive of each channel that shows the white point, gains = m^-1 * white, by Cramer's rule */
    double det = det3(m);
    if (fabs(det) < 1e-12) return NULL;
    double wv[3] = {whiteXYZ.X, whiteXYZ.Y, whiteXYZ.Z}, gain[3], brightest = 0;
    for (int c = 0; c < 3; c++) {
        double column[3][3];
        memcpy(column, m, sizeof column);
        for (int row = 0; row < 3; row++) column[row][c] = wv[row];
        gain[c] = det3(column) / det;
        if (gain[c] > brightest) brightest = gain[c];
    }
    if (brightest <= 0) return NULL;
    cmsHPROFILE profile = cmsCreateProfilePlaceholder(NULL);
    cmsSetProfileVersion(profile, p->version > 0 ? p->version / 100.0 : 4.3);
    cmsSetDeviceClass(profile, cmsSigDisplayClass);
    cmsSetColorSpace(profile, cmsSigRgbData);
    cmsSetPCS(profile, cmsSigXYZData);
    cmsTagSignature colorantTags[3] = {cmsSigRedColorantTag, cmsSigGreenColorantTag, cmsSigBlueColorantTag};
    cmsTagSignature curveTags[3] = {cmsSigRedTRCTag, cmsSigGreenTRCTag, cmsSigBlueTRCTag};
    cmsToneCurve *curve = cmsBuildGamma(NULL, p->gamma > 0 ? p->gamma : 2.2);
    for (int c = 0; c < 3; c++) {
        cmsCIEXYZ measured = {m[0][c] * brightest, m[1][c] * brightest, m[2][c] * brightest}, adapted;
        cmsAdaptToIlluminant(&adapted, &whiteXYZ, cmsD50_XYZ(), &measured);
        cmsWriteTag(profile, colorantTags[c], &adapted);
        cmsWriteTag(profile, curveTags[c], curve);
    }
    cmsFreeToneCurve(curve);
    cmsWriteTag(profile, cmsSigMediaWhitePointTag, cmsD50_XYZ());
    cmsMLU *description = cmsMLUalloc(NULL, 1);
    cmsMLUsetASCII(description, "en", "US", "Display profile");
    cmsWriteTag(profile, cmsSigProfileDescriptionTag, description);
    cmsMLUfree(description);
    return profile;
}

/* Saves the handle's display profile as an ICC file at the given path. */
JNIEXPORT jboolean JNICALL PM(DisplayProfile_jniSaveWithPath)(JNIEnv *env, jobject self, jlong handle, jstring path) {
    if (!handle || path == NULL) return JNI_FALSE;
    cmsHPROFILE profile = buildDisplayProfile(HANDLE);
    if (profile == NULL) return JNI_FALSE;
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    cmsBool saved = cmsSaveProfileToFile(profile, file);
    (*env)->ReleaseStringUTFChars(env, path, file);
    cmsCloseProfile(profile);
    return saved ? JNI_TRUE : JNI_FALSE;
}

static cmsHPROFILE openProfileFile(JNIEnv *env, jstring path) {
    if (path == NULL) return NULL;
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    cmsHPROFILE profile = cmsOpenProfileFromFile(file, "r");
    (*env)->ReleaseStringUTFChars(env, path, file);
    return profile;
}

static cmsHPROFILE openProfileData(JNIEnv *env, jbyteArray data) {
    if (data == NULL) return NULL;
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    cmsHPROFILE profile = cmsOpenProfileFromMem(bytes, length);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return profile;
}

/*
 * Samples the transform from the source profile to the display profile (through the proof
 * profile, where one is given, with its rendering intent) into a cube of cubeSize^3 grid points,
 * red slowest, each holding 3 bytes of output RGB. Closes the profiles it is given.
 */
static jbyteArray createLut(JNIEnv *env, cmsHPROFILE source, jstring displayPath, cmsHPROFILE proof, jint intent, jint cubeSize) {
    cmsHPROFILE display = openProfileFile(env, displayPath);
    cmsHTRANSFORM transform = NULL;
    if (source != NULL && display != NULL && cubeSize >= 2 && cubeSize <= 256) {
        transform = proof == NULL
            ? cmsCreateTransform(source, TYPE_RGB_DBL, display, TYPE_RGB_DBL, INTENT_RELATIVE_COLORIMETRIC, 0)
            : cmsCreateProofingTransform(source, TYPE_RGB_DBL, display, TYPE_RGB_DBL, proof, INTENT_RELATIVE_COLORIMETRIC,
                                         intent > 3 ? INTENT_RELATIVE_COLORIMETRIC : intent, cmsFLAGS_SOFTPROOFING);
    }
    jbyteArray result = NULL;
    if (transform != NULL) {
        int points = cubeSize * cubeSize * cubeSize;
        double *grid = malloc(sizeof(double) * 3 * points);
        jbyte *lut = malloc((size_t) points * 3);
        for (int r = 0, i = 0; r < cubeSize; r++)
            for (int g = 0; g < cubeSize; g++)
                for (int b = 0; b < cubeSize; b++, i += 3) {
                    grid[i] = r / (cubeSize - 1.0);
                    grid[i + 1] = g / (cubeSize - 1.0);
                    grid[i + 2] = b / (cubeSize - 1.0);
                }
        cmsDoTransform(transform, grid, grid, points);
        for (int i = 0; i < points * 3; i++) lut[i] = (jbyte) lround(255 * (grid[i] < 0 ? 0 : grid[i] > 1 ? 1 : grid[i]));
        result = (*env)->NewByteArray(env, points * 3);
        (*env)->SetByteArrayRegion(env, result, 0, points * 3, lut);
        free(grid);
        free(lut);
        cmsDeleteTransform(transform);
    }
    if (source != NULL) cmsCloseProfile(source);
    if (display != NULL) cmsCloseProfile(display);
    if (proof != NULL) cmsCloseProfile(proof);
    return result;
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfilesWithData)(JNIEnv *env, jclass cls, jbyteArray source, jlong size1, jstring f2, jbyteArray source2, jlong size2, jbyteArray header, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    return createLut(env, openProfileData(env, source), f2, NULL, 0, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateSoftProofLutForProfileAndSoftProfileWithData)(JNIEnv *env, jclass cls, jbyteArray source, jlong size1, jstring f2, jbyteArray source2, jlong size2, jint intent, jbyteArray header, jlong size3, jbyteArray prof, jlong size4, jint cubeSize, jint inputCS, jint outputCS) {
    cmsHPROFILE proof = openProfileData(env, source2);
    return proof == NULL ? NULL : createLut(env, openProfileData(env, source), f2, proof, intent, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfilesWithSoftproofData)(JNIEnv *env, jclass cls, jbyteArray source, jlong size1, jstring f2, jstring f3, jint intent, jbyteArray source2, jlong size2, jbyteArray prof, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    cmsHPROFILE proof = openProfileFile(env, f3);
    return proof == NULL ? NULL : createLut(env, openProfileData(env, source), f2, proof, intent, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfiles)(JNIEnv *env, jclass cls, jstring f1, jlong size1, jstring f2, jbyteArray source, jlong size2, jbyteArray header, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    return createLut(env, openProfileFile(env, f1), f2, NULL, 0, cubeSize);
}

JNIEXPORT jbyteArray JNICALL PM(ColorTransformFactory_jniCreateLutForProfilesWithSoftproof)(JNIEnv *env, jclass cls, jstring f1, jlong size1, jstring f2, jstring f3, jint intent, jbyteArray source, jlong size2, jbyteArray prof, jlong size3, jint cubeSize, jint inputCS, jint outputCS) {
    cmsHPROFILE proof = openProfileFile(env, f3);
    return proof == NULL ? NULL : createLut(env, openProfileFile(env, f1), f2, proof, intent, cubeSize);
}

/* Looks one RGB color (0..255 per channel) up in the LUT with trilinear interpolation. */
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

/* The pixels are 4 bytes each, A R G B; alpha is kept and the color goes through the LUT. */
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

/* The colors are RGB triples of 0..255 doubles; the answer has the same layout. */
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
