/*
 * Looks up a request cookie by name and returns the value of the first cookie whose name matches.
 * It returns null when the request has no cookies or none matches, and a null logger turns off all
 * debug output.
 */
package dalvemex;

import javax.servlet.http.HttpServletRequest;

import dalvemex.general.ConsoleLog;

public class Cookie {
	public static String GetCookie(ConsoleLog console,HttpServletRequest request,String cName){
		String cValue = null;
		
		if(console!=null){
			console.Debug("Getting Cookies");
		}
		javax.servlet.http.Cookie cookies[] =  request.getCookies();
		
		if(cookies==null){	
			if(console!=null){
				console.Debug("Can't find any cookies");
			}
			return null;
		}
		
		if(console!=null){
			console.Debug("Cookies found = " + cookies.length);
		}
		
		// Every cookie checked up to and including the match is logged with its value.
		for(int i=0; i<cookies.length; i++) {
		    String name = cookies[i].getName();
		    String value = cookies[i].getValue();
		    if(console!=null){
		    	console.Debug("Cookie "+i+" - "+name+" = "+value);
		    }
		    if(name.equals(cName)){
		    	cValue = value;
		    	if(console!=null){
		    		console.Debug("GetCookie - "+cName+" = "+cValue);
		    	}
		    	return cValue;
		    }
		 }
		
		if(console!=null){
			console.Debug("GetCookie returning NULL");
		}
		return null;
	}
	
}
