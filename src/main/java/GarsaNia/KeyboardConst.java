package GarsaNia;

/**
 * The on-screen keyboard choices, indexed by SuperSpellOptions.keyboardChoice().
 */
public interface KeyboardConst
{
	public static final String[] types = { "None", "Alphabetical", "Qwerty" };
}
