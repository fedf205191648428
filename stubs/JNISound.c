/*
 * Stand-in for JNISound, the native sound driver of GarsaNia.NativeAudio. No sound card is
 * driven: LoadSound reads the WAV file behind a file: URL and keeps its length, and PlaySound
 * blocks for that length, as the header's byte rate and data size give it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define MAX_CLIPS 256

static double clipSeconds[MAX_CLIPS + 1];
static int clipCount = 0;

static unsigned long le32(const unsigned char *p)
{
	return p[0] | (p[1] << 8) | (p[2] << 16) | ((unsigned long) p[3] << 24);
}

/* The clip's length in seconds, or a negative value when the file is not a readable WAV file. */
static double wavSeconds(const char *path)
{
	unsigned char head[12], chunk[8], fmt[16];
	unsigned long byteRate = 0, size;
	double seconds = -1;
	FILE *f = fopen(path, "rb");

	if (f == NULL)
		return -1;
	if (fread(head, 1, 12, f) == 12 && memcmp(head, "RIFF", 4) == 0 && memcmp(head + 8, "WAVE", 4) == 0)
		while (fread(chunk, 1, 8, f) == 8)
		{
			size = le32(chunk + 4);
			if (memcmp(chunk, "fmt ", 4) == 0 && size >= 16)
			{
				if (fread(fmt, 1, 16, f) != 16)
					break;
				byteRate = le32(fmt + 8);
				size -= 16;
			}
			else if (memcmp(chunk, "data", 4) == 0)
			{
				if (byteRate > 0)
					seconds = (double) size / byteRate;
				break;
			}
			if (fseek(f, (long) (size + (size & 1)), SEEK_CUR) != 0)
				break;
		}
	fclose(f);
	return seconds;
}

JNIEXPORT jint JNICALL Java_GarsaNia_NativeAudio_LoadSound(JNIEnv *env, jobject obj, jstring name)
{
	const char *url;
	double seconds = -1;

	if (name == NULL || clipCount >= MAX_CLIPS)
		return 0;
	url = (*env)->GetStringUTFChars(env, name, NULL);
	if (strncmp(url, "file:", 5) == 0)
		seconds = wavSeconds(url + 5);
	(*env)->ReleaseStringUTFChars(env, name, url);
	if (seconds < 0)
		return 0;
	clipSeconds[++clipCount] = seconds;
	return clipCount;
}

JNIEXPORT void JNICALL Java_GarsaNia_NativeAudio_PlaySound(JNIEnv *env, jobject obj, jint ref)
{
	struct timespec t;

	if (ref < 1 || ref > clipCount)
		return;
	t.tv_sec = (time_t) clipSeconds[ref];
	t.tv_nsec = (long) ((clipSeconds[ref] - t.tv_sec) * 1e9);
	nanosleep(&t, NULL);
}
