/* SS2Proc: the process id calls of GarsaNia.ProcessID. */
#include <jni.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_GarsaNia_ProcessID__1getPid(JNIEnv *env, jclass cls)
{
	return (jint) getpid();
}

/* The process group of pid, or -1 when no such process exists. */
JNIEXPORT jint JNICALL Java_GarsaNia_ProcessID_getpgid(JNIEnv *env, jclass cls, jint pid)
{
	return (jint) getpgid((pid_t) pid);
}
