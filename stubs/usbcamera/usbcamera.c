/*
 * Stand-in for the USB camera driver library usbcamera-lib, which these machines lack.
 * It simulates one camera and holds only the natives of com.fenlero.libusbcamera.UsbCamera that
 * the managers call: prepareCamera, processCamera, pixeltobmp and stopCamera. Each processCamera()
 * makes the next frame of a computed moving pattern, paced at the fps from options; pixeltobmp
 * copies it into the Bitmap through the Bitmap's Java setPixels.
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>

static int width, height, fps, frame;
static jint *pixels;
static struct timespec start;

/* options: {width, height, fps}. Returns the number of cameras: 1, or 0 when it cannot be opened. */
JNIEXPORT jint JNICALL Java_com_fenlero_libusbcamera_UsbCamera_prepareCamera(JNIEnv *env, jobject self,
        jintArray identify, jstring availableCamera, jintArray options, jboolean enableDeviceAccess) {
    jint opt[3];
    if (options == NULL || (*env)->GetArrayLength(env, options) < 3) {
        return 0;
    }
    (*env)->GetIntArrayRegion(env, options, 0, 3, opt);
    if (opt[0] <= 0 || opt[1] <= 0 || opt[2] <= 0) {
        return 0;
    }
    width = opt[0];
    height = opt[1];
    fps = opt[2];
    frame = 0;
    free(pixels);
    pixels = malloc(sizeof(jint) * width * height);
    clock_gettime(CLOCK_MONOTONIC, &start);
    return pixels != NULL;
}

/* Waits until the next frame is due, then draws it. Returns 0, or -1 when no camera is open. */
JNIEXPORT jint JNICALL Java_com_fenlero_libusbcamera_UsbCamera_processCamera(JNIEnv *env, jobject self) {
    if (pixels == NULL) {
        return -1;
    }
    long long due = start.tv_nsec + (long long) frame * 1000000000LL / fps;
    struct timespec at = { start.tv_sec + due / 1000000000LL, due % 1000000000LL };
    clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &at, NULL);
    /* Diagonal colour bands that move by four pixels a frame, over a grey ramp. */
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int band = ((x + y + frame * 4) / 32) % 4;
            int grey = 64 + (y * 128) / height;
            jint colour = band == 0 ? 0xE03030 : band == 1 ? 0x30C030 : band == 2 ? 0x3040E0 : grey * 0x010101;
            pixels[y * width + x] = (jint) (0xFF000000u | (unsigned) colour);
        }
    }
    frame++;
    return 0;
}

JNIEXPORT void JNICALL Java_com_fenlero_libusbcamera_UsbCamera_pixeltobmp(JNIEnv *env, jobject self, jobject bitmap) {
    if (pixels == NULL) {
        return;
    }
    jintArray array = (*env)->NewIntArray(env, width * height);
    (*env)->SetIntArrayRegion(env, array, 0, width * height, pixels);
    jclass type = (*env)->GetObjectClass(env, bitmap);
    jmethodID setPixels = (*env)->GetMethodID(env, type, "setPixels", "([IIIIIII)V");
    (*env)->CallVoidMethod(env, bitmap, setPixels, array, 0, width, 0, 0, width, height);
    (*env)->DeleteLocalRef(env, type);
    (*env)->DeleteLocalRef(env, array);
}

JNIEXPORT void JNICALL Java_com_fenlero_libusbcamera_UsbCamera_stopCamera(JNIEnv *env, jobject self) {
    free(pixels);
    pixels = NULL;
}
