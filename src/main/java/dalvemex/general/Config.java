/*
 * Reads name/value pairs from a file, as INI lines or as XML, into a list kept in file order, then
 * answers lookups by name. Every getter scans that list and stops at the first match, so a
 * repeated name yields its earliest value. A null path leaves the list empty, and a read or parse
 * error is printed while keeping whatever was read before it. Missing names give null, -1 or false
 * depending on the getter.
 */
package dalvemex.general;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.dom4j.Node;

import dalvemex.XmlDoc;

public class Config {
	public enum ConfigTypes{XML,INI};
	protected List<ConfigOption> configOptions = new ArrayList<ConfigOption>();
	protected String configPath= null;
	public Config(String configPath,ConfigTypes cType)
	{
		this.configPath = configPath;
		if(this.configPath == null) return;
		switch(cType)
		{
			case INI:
				try (BufferedReader br = new BufferedReader(new FileReader(configPath)))
				{
				     String line = "";
				     while(line != null)
				     {
				    	    // At end of file readLine returns null; the continue below then lets
				    	    // the while condition end the loop.
				    	    line = br.readLine();
				    	    if(!(line != "" & line != null)) continue;
				    	    String[] lineSplit  = line.split("=");
				    	    if(lineSplit == null) continue;
				    	    // The value is everything after the first "key=", so "url=a=b" gives
				    	    // "a=b". A line with no "=" or with an empty value is skipped.
				    	    String[] strConfigOptionArr = line.split(Pattern.quote(lineSplit[0]+ "="), 2);
				    	    if(strConfigOptionArr == null || strConfigOptionArr.length != 2 || strConfigOptionArr[1].isEmpty() || !(strConfigOptionArr[0] != null & strConfigOptionArr[1] != null)) continue;
				    	    ConfigOption newConfigOption = new ConfigOption(lineSplit[0],strConfigOptionArr[1]);
				    	    configOptions.add(newConfigOption);
				     }
				 }
				 catch(Exception e)
				 {
					 e.printStackTrace();
				 }
				 break;
			case XML:
				// Lines are joined with no separator into one string before parsing.
				String SettingsString = "";
				try (BufferedReader br = new BufferedReader(new FileReader(configPath)))
				{
				     String line = "";
				     
				     while(line != null)
				     {
				    	    line = br.readLine();
				    	    if(line != "" & line != null)
				    	    {
				    	    	SettingsString += line;
				    	    }
				     }
				 }
				 catch(Exception e)
				 {
					 e.printStackTrace();
				 }
				XmlDoc xmlDoc = new XmlDoc(SettingsString);
				// A missing or malformed file gives no options, as for INI.
				if(xmlDoc.getDocument() == null) break;
				// Each child of a CONFIG element under ROOT becomes an option named by its tag, so
				// <debug>true</debug> gives debug=true.
				for(Node confOptionNode : xmlDoc.selectNodes("//ROOT/CONFIG/*"))
				{
					ConfigOption newConfigOption = new ConfigOption(confOptionNode.getName(),confOptionNode.getText());
					configOptions.add(newConfigOption);
				}
				break;
		}
	}
	
	public List<ConfigOption> getConfitOptions()
	{
		return configOptions;
	}
	
	public String GetOptionValue(String strName)
	{
		for(ConfigOption configOption : configOptions)
		{
			if(configOption.strName.equals(strName))
			{
				return configOption.value;
			}
		}
		return null;
	}
	
	public Integer GetIntegerOptionValue(String strName)
	{
	    try
	    {
		    
			for(ConfigOption configOption : configOptions)
			{				
				if(configOption.strName.equals(strName))
				{
					// A non-numeric value throws here; the trace is printed and -1 returned, the
					// same as for a missing name.
					return Integer.parseInt(configOption.value);
				}
			}
		}
	    catch(Exception e) {e.printStackTrace(); }
		return -1;
	}
	
	public Boolean OptionExists(String strName)
	{
		for(ConfigOption configOption : configOptions)
		{
			if(configOption.strName.equals(strName))
			{
				return true;
			}
		}
		return false;
	}
	
	public Boolean GetOptionBooleanValue(String strName)
	{
		for(ConfigOption configOption : configOptions)
		{
			if(configOption.strName.equals(strName))
			{
				try
				{
				   // parseBoolean gives true only for "true" in any letter case, so "yes" or "1"
				   // read as false.
				   return Boolean.parseBoolean(configOption.value);
				}
				catch(Exception e) {e.printStackTrace(); }
			}
		}
		return false;
	}
}
