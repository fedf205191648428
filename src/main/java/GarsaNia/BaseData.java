package GarsaNia;

import biz.fourmation.util.MessageBox;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
	BaseData: shared database access (connection, list types and settings).
**/
class BaseData 
{
	/**
	This is the connection for the database
	*/
	protected static Connection dBaseConnection = null;

	private static String connectionName;
	
	public final static String NONE = "<Default>"; 

	static ResourceBundle messages = null;


	public static void	commit()
	{
		if(dBaseConnection == null)
			return;
		synchronized(dBaseConnection) // this should ensure only one caller gets to enter this block
									// at a time
		{
			try
			{
				Statement stmt = dBaseConnection.createStatement();
				// CHECKPOINT makes HSQLDB write committed data to its files. Failures here are
				// ignored.
				stmt.execute("COMMIT");
				stmt.execute("CHECKPOINT");
				stmt.close();
			}
			catch(SQLException er)
			{
			}
		}
	}

	public static void	close()
	{
		if(dBaseConnection == null)
			return;
		synchronized(dBaseConnection) // this should ensure only one caller gets to enter this block
									// at a time
		{
			try
			{
				dBaseConnection.close();
			}
			catch(SQLException er)
			{
			}
			// Cleared so the next connect() opens a fresh connection.
			dBaseConnection = null;
		}
	}


	
	/**
	Attempts to connect to the database.
	If the database cannot be reached, a DatabaseException is thrown.
	This must be called before the database can be used.
	*/
	static void connect()
		throws DatabaseException
	{
		// Returns at once when a connection already exists, so repeated calls are cheap.
		if(dBaseConnection != null)
			return; // already loaded
		
		if(messages == null)
		{
	        messages = java.util.ResourceBundle.getBundle("DatabaseMessages");
		}
		
		int retried = 0;
		
		Process dbServerProc = null;
		
		//	Identify the server name being used.
		String serverName = SpellOptions.resultsFile();

		
		//*******
		//	single user mode
		//*******
		boolean singleUser = !serverName.toLowerCase().startsWith("hsql://");
		if(singleUser)
		{
			//*******
			//	look for lock from previous user
			//*******
			File lockFolder = new File(serverName);
			File lock = new File(lockFolder.getParent(), "results.lock");
			
			try
			{
				// These reflective lookups only test whether File offers these methods. If either
				// is missing, locking is skipped entirely. createNewFile is never invoked.
				Method deleteOnExit = lock.getClass().getMethod("deleteOnExit", null);
				Method createNewFile = lock.getClass().getMethod("createNewFile", null);
				
				if( (deleteOnExit != null) && (createNewFile != null))
				{
					int pid = ProcessID.getPid();
				
					//***
					//	Check for race conditions
					//***
					if(lock.exists())
					{
						// Starts equal to our own pid, so an unreadable lock is treated as ours
						// and overwritten.
						int oldPid = pid;
						System.out.println("Lock file exists");

						//	extract old pid.
						try
						{
							RandomAccessFile is = new RandomAccessFile(lock, "r");
							try
							{
								oldPid = is.readInt();
							}
							finally
							{
								is.close();
							}
						}
						catch(java.io.IOException ex)
						{
							oldPid = pid;
						}
						
						//	check that the old process does not exist
						if(oldPid != pid)
							if(ProcessID.checkPidExists(oldPid))
								throw new DatabaseException(messages.getString("sqlerror.08001"), 8001);
					}
							
							
					//*************************************
					//******      WARNING !!!      ********
					//*********** CRITICAL SECTION ***********

					//	Write a ID to file
					try
					{
						RandomAccessFile	is;
						is = new RandomAccessFile(lock, "rw");
						try
						{
							// Written as a 4-byte int so that readInt above reads it back.
							is.writeInt(pid);
						}
						finally
						{
							is.close();
						}
					}
					catch(java.io.IOException ex)
					{
						System.err.println("Failed to write lock file");
						System.err.println(ex.getLocalizedMessage());
						throw new DatabaseException(messages.getString("sqlerror.08001"), 8001);
					}
					
					//	make sure lock file gets deleted
					deleteOnExit.invoke(lock, null);
					
					//**********   END CRITICAL SECTION   ********
					//************************************
					
				}
			}
			catch(NoSuchMethodException ex)
			{
				//we do not yet have a lock mechanism
			}
			catch(java.lang.reflect.InvocationTargetException ex2)
			{
				ex2.printStackTrace(System.out);
				throw new DatabaseException(messages.getString("sqlerror.08001"), 8001);
			}
			catch(IllegalAccessException ex2)
			{
				ex2.printStackTrace(System.out);
				throw new DatabaseException(messages.getString("sqlerror.08001"), 8001);
			}
		}
		
		
		// Repeats until connected. Every other path leaves by exception or System.exit, except the
		// server-retry `continue`.
		while(dBaseConnection == null)
		{
			try 
			{
				// Load the HSQLDB JDBC driver
				Class.forName("org.hsqldb.jdbcDriver");

				// Connect
				try
				{
					connectionName = findDBServer(serverName);
					dBaseConnection = DriverManager.getConnection(connectionName, "student", "");

					//  clear any warnings on the connection
					dBaseConnection.clearWarnings();
					
				}
				catch(SQLException err) // could not connect
				{
					// Only SQL states 08003 and 08001 are handled. Any other state ends the
					// application.
					String state = err.getSQLState().trim();
					if(state.equals("08003")) // connection closed, probably because no server
					{
						// start a server and retry
				        if(retried < 10)
				        {
                            retried++;
                            dBaseConnection = null;
                            try
                            {
                                // The server process is started only once and reused on later
                                // retries.
                                if(dbServerProc == null)
                                {
                                    System.out.println("Attempting to start server");
                                    String[] cmd = { "Database" + File.separator + "runServer", "" };
                                    dbServerProc = Runtime.getRuntime().exec(cmd, null);
                                }
                                
                                // Wait a short while for the process to start.
                                Thread.sleep(1000);
                                
                                try
                                {
                                    // exitValue throws while the process is still running, which
                                    // is treated as "started, retry". If it has already exited,
                                    // control falls through to the 8003 failure.
                                    int res = dbServerProc.exitValue();
                                    System.err.println("exec(\"RunServer\") returned " + res);
                                    // dbServerProc finished! Something about running the server failed.
                                }
                                catch(IllegalThreadStateException ex)
                                {
                                	System.out.println("Retrying server");
                                	continue;
                                }
                            }
                            catch(IOException ex)
                            {
                            	System.err.println("IOException " + ex.getLocalizedMessage());
                            	ex.printStackTrace(System.err);
                            }
				        }
						// Reached after 10 retries, after an exec failure, or when the server
						// process has exited.
						throw new DatabaseException(messages.getString("sqlerror.08003"), 8003);
					}
					else if (state.equals("08001")) // unable to connect 
					{
						throw new DatabaseException(messages.getString("sqlerror.08001"), 8001);
					}
					else // Its some other error - don't know what to do
					{
						System.err.println("SQLException " + state);
						err.printStackTrace(System.err);
						MessageBox.showMessageBox(messages.getString("sqlerror.default"), 2);
						System.exit(-1);
					}
				}
			}
			catch(DatabaseException ex)
			{
				// Cleared before rethrowing so a later connect() tries again from scratch.
				dBaseConnection = null;
				throw ex;
			}
			catch(Exception exception) 
			{
				// make sure that this is actually null 
				dBaseConnection = null;
				System.out.println("--------- EXCEPTION WHILE LOADING JDBC DRIVER ---------");
				exception.printStackTrace(System.out);
				System.exit(-1);
			}
		} // while we are trying to connect to the correct databse
	}
	
	private static synchronized String findDBServer(String connectString)
	{
		return "jdbc:hsqldb:" + connectString;
	}
	
	/**
	 * Every path ends the JVM, after showing a message box.
	 */
	protected static void handleSQLException(SQLException err)
	{
				if(err.getSQLState().equals("08003"))
				{
					MessageBox.showMessageBox(messages.getString("sqlerror.08003"), 2);
					System.exit(-1);
				}
				System.err.println("SQLException " + err.getSQLState());
				err.printStackTrace(System.err);
				MessageBox.showMessageBox(messages.getString("sqlerror.default"), 2);
				System.exit(-1);
		}
		
		
	
	public static void stopServer()
	{
		String	serverName = SpellOptions.resultsFile();
		if (serverName.toLowerCase().startsWith("hsql://"))
			return;
		
		Connection sdConnection;
		SQLWarning warn;

		try 
		{
			// A separate administrator connection issues SHUTDOWN, because the main connection is
			// closed first.
			sdConnection = DriverManager.getConnection(connectionName, "sa", "YOUR_DB_PASSWORD");

			// Get warnings
			warn = sdConnection.getWarnings();

			while (warn != null) 
			{
				System.out.println("SQLState: " + warn.getSQLState());
				System.out.println("Message:  " + warn.getMessage());
				System.out.println("Vendor:   " + warn.getErrorCode()); 
				warn = warn.getNextWarning();
			}
		}
		catch(SQLException er) // could not connect
		{
			// If the administrator login fails, the main connection is still dropped, but no
			// SHUTDOWN is sent.
			if(dBaseConnection != null)
			{
				try
				{
					dBaseConnection.close();
				}
				catch(SQLException err)
				{
				}

				dBaseConnection = null;
			}
			return; // could not connect
		}

		try
		{			
			if(dBaseConnection != null)
			{
				// The main connection is closed before SHUTDOWN so it is not left open against a
				// stopped database.
				dBaseConnection.close();
				dBaseConnection = null;
			}

			Statement st = sdConnection.createStatement();
			st.execute("SHUTDOWN");
			st.close();
		}
		catch(SQLException err)
		{
			String error = err.getLocalizedMessage();
			if (error == null)
				error = "An unexpected error has occured";
			System.err.println(error + " while stopping the server");
			err.printStackTrace(System.err);
		}
	}


	/** 
	Gets the possible types of a list.
	Exits the application if the list types cannot be loaded.
	@return The description of each list type that is permitted, with the vector indexed by the type. 
	*/
	static Vector getListTypes()
	{
		//create a vector
		//add entries for each type of list  
		Vector tbl = new Vector();
		try
		{
			connect();
			synchronized(dBaseConnection)
			{
				Statement stmt = null;
				stmt = dBaseConnection.createStatement();
	
				//create the SQL statement to select the list types
				String sql = "SELECT MAX(listType) FROM listTypes";
				// An aggregate without GROUP BY always returns one row. On an empty table MAX is
				// NULL, which getInt reads as 0, giving a vector of size 1.
				ResultSet rs = stmt.executeQuery(sql);
				//loop through the list types
				if (rs.next())
				{
					// Sized MAX+1 so each listType indexes its own description directly. For
					// example, types 0, 1 and 3 give size 4, with index 2 left null.
					int size = rs.getInt(1) +1;
					tbl.setSize(size);
					rs.close();
					//create the SQL statement
					sql = "SELECT listType, description FROM listTypes";
					rs = stmt.executeQuery(sql);
					while (rs.next())
					{
						int listType = rs.getInt(1);
						// A negative listType throws, which falls into the fatal handler below.
						tbl.setElementAt(rs.getString(2), listType);
					}
					rs.close();
				}
				else
				{
					throw new Exception("No List Types found");
				}
	
				stmt.close();
			}
		}
		catch(Exception ex)
		{
			System.err.println("Error while loading list types");
			ex.printStackTrace(System.err);
			MessageBox.showMessageBox(messages.getString("fatal.loadListTypes"), 2);
			System.exit(-1);
		}


	
		//make the Vector occupy only the space it needs
		tbl.trimToSize();
		
		//return the list of list types
		return tbl;
		
		
	}
	
	
	// Options:
	
	protected static Hashtable currentSettings = null;
	/**
		loads the current data that was set last.
		name, MainWindowW
		value, 123
	*/
	public static Hashtable loadSettings()
	{
		try
		{
			connect();
			Statement stmt = dBaseConnection.createStatement();
			// With duplicate names, the last row read wins in the table.
			ResultSet rs = stmt.executeQuery("Select DISTINCT name, value FROM Settings");
			if(rs !=null)
			{
				currentSettings = new Hashtable();

				while(rs.next())
				{
					String name = rs.getString(1);
					// Rows with a NULL name are skipped.
					if(!rs.wasNull())
					{
						String value = rs.getString(2);
						if(rs.wasNull())
						{
							value = null;
						}
						
						// Hashtable holds no null, so a row with a NULL value is skipped too.
						if(value != null)
							currentSettings.put(name, value);
					}
				}
				rs.close();
				rs=null;	
			}
			stmt.close();
			stmt=null;
		}
		catch(SQLException traperror)
		{
		}
		// On SQLException this returns the previous table, which may still be null.
		return currentSettings;
	}

	/**
		saves the current info
	*/
	public static void saveSettings()
	{
		// Does nothing until loadSettings has succeeded at least once.
		if(currentSettings != null)
		{
			try
			{
				// first erase existing data
				connect();
				Statement stmt = dBaseConnection.createStatement();
				// A full replace: every row is deleted, then each entry in currentSettings is
				// inserted again.
				stmt.executeUpdate("DELETE FROM Settings");
				
				PreparedStatement st = dBaseConnection.prepareStatement("INSERT INTO Settings (name, value) VALUES (?, ?)");	
				Enumeration e = currentSettings.keys();
				while(e.hasMoreElements())
				{
					String name = (String)e.nextElement();
					String value = (String)currentSettings.get(name);
					st.setString(1, name);
					if(value != null)
						st.setString(2, value);
					else
						st.setNull(2, Types.VARCHAR);
					st.executeUpdate();
				}
				st.close();
				stmt.close();
				stmt=null;
			}
			catch(SQLException traperror)
			{
			}
		}
	}
	
}
