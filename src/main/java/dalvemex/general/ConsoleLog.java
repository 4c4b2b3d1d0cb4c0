/*
 * Writes timestamped messages to standard output and, when log_file is set, appends them to that
 * file. Debug messages are dropped unless the debug option is true. Before each append, the log
 * file is moved aside to a timestamped backup once its size exceeds log_file_size megabytes, and a
 * fresh file is then created. The debug and log_file settings are read once at construction; size
 * limit and backup name are read on every write.
 */
package dalvemex.general;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import dalvemex.Time;

public class ConsoleLog {
	Config config = null;
	Boolean debug = false;
	String logFile = null;
	public ConsoleLog(Config config)
	{
		this.config = config;
		if(this.config.GetOptionBooleanValue("debug") != null && this.config.GetOptionBooleanValue("debug"))
			 debug = true;
		if(this.config.GetOptionValue("log_file") != null)
			logFile = this.config.GetOptionValue("log_file");
	}
	
	public void Print(String Message)
	{
		String PrintMessage = "";
		String strDate = Time.getCurrentTimeStamp();
		PrintMessage += "[";
		PrintMessage += strDate;
		PrintMessage += "]";
		PrintMessage += "[Log]";
		PrintMessage += " : ";
		PrintMessage += Message;
		System.out.println(PrintMessage);
		Log(PrintMessage);
	}
	
	public void Debug(String Message)
	{
		if(!(debug)) return;
		String PrintMessage = "";
		String strDate = Time.getCurrentTimeStamp();
		PrintMessage += "[";
		PrintMessage += strDate;
		PrintMessage += "]";
		PrintMessage += "[Debug]";
		PrintMessage += " : ";
		PrintMessage += Message;
		System.out.println(PrintMessage);
		Log(PrintMessage);
	}
	
	private void Log(String message)
	{
		if(logFile == null) return;
		if(logFile.isEmpty()) return;
		message += "\n";
		try {
		      File file = new File(logFile);
		      if(file.exists())
		      {
		    	    Long bytes = file.length();
		    	    Long kilobytes = (bytes / 1024);
		    	    // Integer division rounds down: 3,000,000 bytes is 2929 KB and 2 MB, so with
		    	    // log_file_size 2 the file is moved only from 3,145,728 bytes.
		    	    Long megabytes = (kilobytes / 1024);
		    	    Integer maxFileSize = config.GetIntegerOptionValue("log_file_size");
		    	    String backupLogFile = config.GetOptionValue("log_file_backup");
		    	    // A missing log_file_size reads as -1, and the file is then never moved aside.
		    	    if(maxFileSize >= 0 && megabytes > maxFileSize)
		    	    {
		    	    	//rename file
		    	    	Path source = Paths.get(logFile);
		    	        // The backup goes beside the log file, named from log_file_backup,
		    	        // "_backup-" and a timestamp, which leaves no file at the log path.
		    	        Files.move(source, source.resolveSibling(backupLogFile+"_backup-"+Time.getCurrentTimeStampForLog()+".log"));
		    	    }
		      }
		      // if file doesnt exists, then create it
		      if (!file.exists()) {
		    	  // After a move this starts an empty log.
		    	  file.createNewFile();
		      }

		      // The writer opens in append mode and closes after each message, so every line is
		      // written to the file before the call returns.
		      try (BufferedWriter bw = new BufferedWriter(new FileWriter(file, true))) {
		    	  bw.write(message);
		      }

		    } catch (IOException ioe) {
		      System.out.println("Exception occurred:");
		      ioe.printStackTrace();
		    }


	}
	
	

}
