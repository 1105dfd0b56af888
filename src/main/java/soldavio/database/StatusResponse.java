package soldavio.database;

import android.content.Context;

public class StatusResponse extends DatabaseManager {

	public int code;
	public String state;
	public String msg;

	/**
	 * The constructor of the responses that extend this class, which declare none. It opens no
	 * database.
	 */
	protected StatusResponse () {
	}

	/**
	 * Each instance opens its own helper and writable database through DatabaseManager's
	 * constructor.
	 */
	public StatusResponse (Context context) {

		super (context);
	}
}
