/*
 * Holds the list type names in a static table that BaseData fills on first use; a type number is
 * an index into it. setupListType fills a Choice with every name but moves the user list to the
 * end. decodeListType maps the selected text back to its number.
 */
package GarsaNia;

import java.awt.Choice;
import java.util.Vector;

/**
  * Class ListTypes
  *
  * The list type names, loaded from BaseData on first use.
  *
  */

public class ListTypes {

  public static final int FIRSTLISTTYPE   = 0;

  public static final int USERLIST        = 1;

  private static Vector listTypes = null;
  /**
   * Stays 1 until loadTypes replaces it with the number of loaded names.
   */
  private static int maxListTypes = USERLIST; // default
  private ListTypes(){}

  static void loadTypes() {
    listTypes = BaseData.getListTypes();
    maxListTypes = listTypes.size();
  }

  /**
   * The highest valid number: 5 loaded names give 4.
   */
  public static final int LastListType() {
    if( listTypes == null ) loadTypes();
    return (maxListTypes-1);
  }

  /**
   * Out-of-range numbers throw instead of reaching the vector.
   */
  public static final String listType(int listType) {
    if( !isValid(listType) )
      throw new IndexOutOfBoundsException();
    return( (String) listTypes.elementAt(listType));
  }

  public static boolean isValid(int listType) {
    if( listTypes == null ) loadTypes();
    if( listType >= FIRSTLISTTYPE &&
        listType < maxListTypes )
      return true;
    else
      return false;
  }

  /**
   * With 4 types the Choice shows them in the order 0, 2, 3, 1.
   */
  public static void setupListType( Choice list, int listTypeNo ) {
    list.removeAll();
    for(int i=0;i<maxListTypes;++i ) {
      if( i != USERLIST )
        list.addItem(listType(i));
    }
    //fixed user list addition at End
    list.addItem(listType(USERLIST));
    list.select(listType(listTypeNo));
  }

  public static void selectListType( Choice list, int listTypeNo ) {
    list.select(listType(listTypeNo));
  }

  /**
   * Matching ignores case, and a selection with no match decodes as 0.
   */
  public static int decodeListType( Choice list ) {
    int newListType = 0;
    String listDesc = list.getSelectedItem();
    for( newListType = 0;
        newListType < maxListTypes &&
        !listDesc.equalsIgnoreCase(listType(newListType));
        newListType++ )
    /* nop */ ;

    if( newListType >= maxListTypes ) newListType = 0;
    return newListType;
  }
}
