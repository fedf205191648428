package GarsaNia;

/**
 * One users record: its ID with its user and class names (null where the record has none).
 */
public class UserInfo
{
	public String UserName;
	public int UserId;
	public String ClassName;
}
