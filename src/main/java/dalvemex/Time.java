package dalvemex;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time {
	
	/**
	 * The current local time as yyyy-MM-dd HH:mm:ss.
	 */
	public static String getCurrentTimeStamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
	/**
	 * The same moment with no ':' or spaces, so it can stand in a file name.
	 */
	public static String getCurrentTimeStampForLog() {
		return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
	}
}
