/*
 * Stand-in for the native library pmsmart, which can't be had here. It implements the one native
 * method the app calls, MindfulBreathingExerciseProcessorAndroidImpl.native_ProcessBreathingExerciseResults.
 * For each window the caller sized the results for (30 s long, starting every 10 s from the first
 * timestamp, as both callers ask), it resamples the RR series (ms, placed at its timestamps in s)
 * at 4 Hz by linear interpolation, removes its mean and linear trend, applies a Hann window and evaluates the
 * periodogram from 0.1 to 0.5 Hz in 0.005 Hz steps. The strongest peak is the window's breathing
 * frequency (Hz; 0 when the window holds fewer than 4 intervals); the window's timestamp is its
 * centre (s); totalTimeActual is the time the timestamps span (s). signSwitch is not used, and the
 * other result arrays are left at 0.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>

#define PI 3.14159265358979323846
#define WIN 30.0
#define STEP 10.0
#define FS 4.0
#define F_LO 0.1
#define F_HI 0.5
#define F_RES 0.005

/* Breathing frequency of the intervals rr[0..n-1] at times t[0..n-1]; 0 with fewer than 4. */
static float peak(const jshort *rr, const jfloat *t, int n)
{
    if (n < 4)
        return 0;
    int m = (int)((t[n - 1] - t[0]) * FS) + 1, i, j = 0;
    double *x = malloc(m * sizeof(double)), mean = 0, slope = 0, best = -1, bestF = 0;
    for (i = 0; i < m; i++) {
        double ti = t[0] + i / FS;
        while (j < n - 2 && t[j + 1] < ti)
            j++;
        double a = t[j + 1] > t[j] ? (ti - t[j]) / (t[j + 1] - t[j]) : 0;
        x[i] = rr[j] + a * (rr[j + 1] - rr[j]);
        mean += x[i] / m;
    }
    for (i = 0; i < m; i++)
        slope += (x[i] - mean) * (i - (m - 1) / 2.0) * 12 / ((double)m * m * m - m + (m == 1));
    for (i = 0; i < m; i++)
        x[i] = (x[i] - mean - slope * (i - (m - 1) / 2.0)) * (m > 1 ? 0.5 - 0.5 * cos(2 * PI * i / (m - 1)) : 1);
    for (int k = 0; F_LO + k * F_RES <= F_HI + 1e-9; k++) {
        double f = F_LO + k * F_RES, re = 0, im = 0;
        for (i = 0; i < m; i++) {
            re += x[i] * cos(2 * PI * f * i / FS);
            im -= x[i] * sin(2 * PI * f * i / FS);
        }
        if (re * re + im * im > best) {
            best = re * re + im * im;
            bestF = f;
        }
    }
    free(x);
    return (float)bestF;
}

JNIEXPORT void JNICALL
Java_fi_velvotro_polarmathsmart_mindfulbreathingexercise_MindfulBreathingExerciseProcessorAndroidImpl_native_1ProcessBreathingExerciseResults(
        JNIEnv *env, jobject self, jshortArray heartRate, jfloatArray timeStamp, jint count, jfloat signSwitch, jobject results)
{
    jclass cls = (*env)->GetObjectClass(env, results);
    jfloatArray freqArr = (*env)->GetObjectField(env, results, (*env)->GetFieldID(env, cls, "breathingFrequency", "[F"));
    jfloatArray timeArr = (*env)->GetObjectField(env, results, (*env)->GetFieldID(env, cls, "timeStamp", "[F"));
    jsize windows = (*env)->GetArrayLength(env, freqArr);
    jshort *rr = (*env)->GetShortArrayElements(env, heartRate, NULL);
    jfloat *t = (*env)->GetFloatArrayElements(env, timeStamp, NULL);
    jfloat *freq = calloc(windows, sizeof(jfloat)), *centre = calloc(windows, sizeof(jfloat));
    int first = 0;
    for (jsize w = 0; w < windows && count > 0; w++) {
        double start = t[0] + w * STEP;
        while (first < count && t[first] < start)
            first++;
        int n = 0;
        while (first + n < count && t[first + n] <= start + WIN)
            n++;
        freq[w] = peak(rr + first, t + first, n);
        centre[w] = (float)(start + WIN / 2);
    }
    (*env)->SetFloatArrayRegion(env, freqArr, 0, windows, freq);
    (*env)->SetFloatArrayRegion(env, timeArr, 0, windows, centre);
    (*env)->SetFloatField(env, results, (*env)->GetFieldID(env, cls, "totalTimeActual", "F"),
                          count > 0 ? t[count - 1] - t[0] : 0);
    free(freq);
    free(centre);
    (*env)->ReleaseShortArrayElements(env, heartRate, rr, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, timeStamp, t, JNI_ABORT);
}
