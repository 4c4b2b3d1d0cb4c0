/*
 * Holds one configuration entry as a name and a changeable value; Config reads both fields
 * directly within the package.
 */
package dalvemex.general;

public class ConfigOption {
	protected String strName = null;
	protected String value = null;
	public ConfigOption(String strName,String value)
	{
		this.strName = strName;
		this.value = value;
	}
	
	public String getName()
	{
		return strName;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
}
