/*
 * Adds list selection and a keyboard setter on top of SpellOptions' static fields, with listType
 * deciding whether the system or the user list number is the active one.
 */
package GarsaNia;

/**
 * Saved spelling options
 */
public class SuperSpellOptions extends SpellOptions
	{
	/**
	 * Gives the same result as listNo().
	 */
	public static final int selectedList() { return (listType == ListTypes.USERLIST) ? CurrentUserList : CurrentList; }
    /**
     * Clamps to 0..2: -1 becomes 0 and 5 becomes 2.
     */
    public static void keyboardChoice (int k)
        {
        if (k < 0)
            k = 0;
        if (k > 2)
            k = 2;
        keyboardChoice = k;
        }
	/**
	 * Only the number for the chosen type changes; the other list keeps its previous value.
	 */
	public static void currentList (int wordListNo, int newListType)
	    {
		listType = newListType;			// 1=User's list 0=System list
		if (listType == ListTypes.USERLIST)
		    {
			CurrentUserList = wordListNo;
			}
		else
		    {
			CurrentList = wordListNo;
			}
    	}

	public static final int listType() { return listType; }
	public static final int currentList() { return CurrentList; }
	public static final int currentUserList() { return CurrentUserList; }
	public static final int listNo() { return (listType == ListTypes.USERLIST) ? CurrentUserList : CurrentList; }
	}
