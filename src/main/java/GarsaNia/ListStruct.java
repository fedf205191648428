package GarsaNia;

import java.util.Vector;

/**
 * The word lists of one makeup: its description and the "number description" entries.
 */
public class ListStruct
{
	public String description;
	public Vector entries;
}
