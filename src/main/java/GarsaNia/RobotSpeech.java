/*
 * Speaks text through a native method, only when bCanUseRobotSpeech is set, using one instance
 * created on first use.
 */
package GarsaNia;

public class RobotSpeech
{
static boolean bCanUseRobotSpeech = false;

public native void SpeakAndWait(String text);


private static RobotSpeech commonInstance = null;

public static void say(String txt)
	{
	if(!bCanUseRobotSpeech) return;
	if(commonInstance == null) commonInstance = new RobotSpeech();
	commonInstance.SpeakAndWait(txt);
	}
}
