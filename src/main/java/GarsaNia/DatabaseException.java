/*
 * Unchecked exception carrying a message plus a numeric code in the public errorCode field.
 */
package GarsaNia;

public class DatabaseException extends RuntimeException
{
  private static final long serialVersionUID = 1L;
  public int errorCode;

  public DatabaseException(String message, int errCode)
  {
    super(message);
    errorCode = errCode;
  }
}
