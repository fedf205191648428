/*
 * Wraps two native calls from the SS2Proc library, loaded once when the class loads; if loading
 * fails, getPid gives -1 and checkPidExists reports every process as existing.
 */
package GarsaNia;

public class ProcessID {
	
	private static boolean loaded = false;
	
	static {
		try {
			System.loadLibrary("SS2Proc"); //$NON-NLS-1$
			loaded = true;
		}
		catch (UnsatisfiedLinkError err) {
			loaded = false;
			System.err.println(err.getLocalizedMessage());
		}
	}
	
	public static final int getPid() {
		return loaded ? _getPid() : -1;
	}

	private static final native int _getPid();

	public static final boolean checkPidExists(int pid) {
		if (!loaded) return true;
		int res = getpgid(pid);
      if (res != -1)
		return true;
	
	 	return false;
	}
	
	private static final native int getpgid(int pid);
	
}
