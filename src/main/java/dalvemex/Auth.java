/*
 * Logs in to a remote server by posting an XML request, and records whether the reply grants a
 * session. One constructor sends a user name and password to the Login path. The other sends an
 * existing session key to the GetSession path. Both add a ROW under the request's ROWS node, post
 * it through PostMaster and read the reply the same way. The flag turns true only when a reply
 * arrives with no error mark and with a non-empty SESSION_KEY. getIsAuthorized reads that flag
 * after construction.
 */
package dalvemex;

import org.dom4j.Element;

public class Auth {
	
	/**
	 * Starts false and can only be set at the end of a constructor, so every early return leaves
	 * it false.
	 */
	protected Boolean isAuthorized = false;
	
	public Auth(String host,String UserName,String Password){
		
		//create request
		XmlDoc requestXmlDoc = new XmlDoc();
		Element row = requestXmlDoc.addChild(requestXmlDoc.selectSingleNode("//ROWS"), "ROW");
		requestXmlDoc.addChild(row, "USERNAME", UserName);
		requestXmlDoc.addChild(row, "PASSWORD", Password);
		
		// the request holds the password, so its content is not printed
		System.out.println(this.getClass().getName()+" - PostXmlDoc"); 
		
		//Post Request
		PostMaster postMaster = new PostMaster(host+"/riftgenjs/Login");
		postMaster.PostXml(requestXmlDoc);
		System.out.println("-"+this.getClass().getName()+" - PostMaster PostXml");
		
		//Error Handling
		if(postMaster.respondXmlDoc==null){
			System.out.println("No Server Respond.");
			return;
		}
		// HasError is true when PostMaster found an ERROR node in the reply, or replaced the reply
		// after an exception.
		if(postMaster.respondXmlDoc.HasError()){
			Element RespondElementErrorMsg = postMaster.respondXmlDoc.selectSingleNode("//ERROR/ERROR_MESSAGE");
			if(RespondElementErrorMsg==null){
				System.out.println("Failed to get Error Message");
				return; 
			}
			System.out.println("Error Message: "+RespondElementErrorMsg.getText()); 
			return;
		}
		
		Element RespondElementSessionKey = postMaster.respondXmlDoc.selectSingleNode("//SESSION_KEY");
		
		// getText returns null for a missing SESSION_KEY element, so a reply without the tag, or
		// with an empty one, leaves the flag false.
		if(	(postMaster.respondXmlDoc.getText(RespondElementSessionKey)!=null) &&
			!postMaster.respondXmlDoc.getText(RespondElementSessionKey).isEmpty() )
		{
			isAuthorized = true;
		}
		
	}
	public Auth(String host,String SessionKey){
		
		//create request
		XmlDoc requestXmlDoc = new XmlDoc();
		Element row = requestXmlDoc.addChild(requestXmlDoc.selectSingleNode("//ROWS"), "ROW");
		requestXmlDoc.addChild(row, "SESSION_KEY", SessionKey);
		
		// the request holds the session key, so its content is not printed
		System.out.println(this.getClass().getName()+" - PostXmlDoc"); 
		
		//Post Request
		PostMaster postMaster = new PostMaster(host+"/riftgenjs/GetSession");
		postMaster.PostXml(requestXmlDoc);
		System.out.println("-"+this.getClass().getName()+" - PostMaster PostXml");
		
		//Error Handling
		if(postMaster.respondXmlDoc==null){
			System.out.println("No Server Respond.");
			return;
		}
		if(postMaster.respondXmlDoc.HasError()){
			Element RespondElementErrorMsg = postMaster.respondXmlDoc.selectSingleNode("//ERROR/ERROR_MESSAGE");
			if(RespondElementErrorMsg==null){
				System.out.println("Failed to get Error Message");
				return; 
			}
			System.out.println("Error Message: "+RespondElementErrorMsg.getText()); 
			return;
		}
		
		Element RespondElementSessionKey = postMaster.respondXmlDoc.selectSingleNode("//SESSION_KEY");
		
		if(	(postMaster.respondXmlDoc.getText(RespondElementSessionKey)!=null) &&
			!postMaster.respondXmlDoc.getText(RespondElementSessionKey).isEmpty() )
		{
			isAuthorized = true;
		}
		
	}
	public Boolean getIsAuthorized(){
		return isAuthorized;
	}

}
