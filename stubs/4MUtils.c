/*
 * Stand-in for 4MUtils, the Windows shell calls of GarsaNia.ShowPdf (ShellExecute, WinExec).
 * No Windows shell runs here: ShellExecute reports success (42, above 32) when the named file
 * exists and can be read, and 2 (file not found) otherwise; WinExec reports 2 when the program
 * at the start of its command does not exist, and 33 when it does. Nothing is opened.
 */
#include <jni.h>
#include <string.h>
#include <unistd.h>

#define FILE_NOT_FOUND 2

JNIEXPORT jint JNICALL Java_GarsaNia_ShowPdf_ShellExecute(JNIEnv *env, jclass cls, jint hwnd,
	jstring operation, jstring file, jstring parameters, jstring directory, jint showCmd)
{
	const char *name;
	int readable;

	if (file == NULL)
		return FILE_NOT_FOUND;
	name = (*env)->GetStringUTFChars(env, file, NULL);
	readable = access(name, R_OK) == 0;
	(*env)->ReleaseStringUTFChars(env, file, name);
	return readable ? 42 : FILE_NOT_FOUND;
}

JNIEXPORT jint JNICALL Java_GarsaNia_ShowPdf_WinExec(JNIEnv *env, jclass cls, jstring command,
	jint showCmd)
{
	char program[4096];
	const char *cmd;
	size_t len;

	if (command == NULL)
		return FILE_NOT_FOUND;
	cmd = (*env)->GetStringUTFChars(env, command, NULL);
	len = strcspn(cmd, " ");
	if (len >= sizeof(program))
		len = sizeof(program) - 1;
	memcpy(program, cmd, len);
	program[len] = '\0';
	(*env)->ReleaseStringUTFChars(env, command, cmd);
	return access(program, F_OK) == 0 ? 33 : FILE_NOT_FOUND;
}
