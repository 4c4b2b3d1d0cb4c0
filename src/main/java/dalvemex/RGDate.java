/*
 * Holds a date and measures year gaps between dates. The no-argument constructor takes today's
 * date at day precision, and the date stays null if that parse fails.
 */
package dalvemex;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RGDate {
	
	Date date = null;
	
	public RGDate() {
		
		try {
			
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			
			date = format.parse(Time.getCurrentTimeStamp());
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	public RGDate(Date Date) {
		date = Date;
	}
	
	public Date getDate() {
		return date;
	}
	
	public Integer getYearDifference(Date dDate) {
		
		return date.getYear()-dDate.getYear();
	}
	
	/**
	 * Unlike the Date overload, this is never negative: 2015 against 2020 gives 5 in either order.
	 */
	public Integer getYearDifference(RGDate dDate) {
		
		Integer difference = null;
		
		if(date.getYear()>dDate.getDate().getYear()){
			difference = date.getYear()-dDate.getDate().getYear();
		}else{
			difference = dDate.getDate().getYear()-date.getYear();
		}
		
		return difference;
	}

}
