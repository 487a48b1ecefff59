/* Stand-in for the game's native library: DWActivity.ControlSound keeps the sound state and prints it. */
#include <jni.h>
#include <stdio.h>

static int sound = 1;

JNIEXPORT void JNICALL Java_com_dravinix_diffanimal_DWActivity_ControlSound(JNIEnv *env, jclass cls, jint ctrl)
{
    sound = ctrl;
    fprintf(stderr, "sound %s\n", sound ? "on" : "muted");
}
