/*
 * Sends an XmlDoc as an HTTP POST to a fixed URL and keeps both the sent document and the parsed
 * reply. PostXml serializes the request as UTF-8 text/xml and reads the reply body into a string.
 * It parses that string into respondXmlDoc and flags the result as an error when it holds an ERROR
 * node. Callers then read the reply through getRespond or the field. An optional ConsoleLog
 * receives debug traces, with plus and minus prefixes marking the start and end of each step.
 */
package dalvemex;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.dom4j.Element;

import dalvemex.general.ConsoleLog;

public class PostMaster {
	
	protected ConsoleLog consoleLog = null;
	protected HttpURLConnection connection = null;
	protected String url		= null;
	
	protected XmlDoc requestXmlDoc  = null;
	protected XmlDoc respondXmlDoc  = null;
	
	protected HttpClient httpClient = null;

	
	public PostMaster(String Url) {
		url = Url;
	}
	public PostMaster( ConsoleLog ConsoleLogger, String Url) {
		consoleLog = ConsoleLogger;
		url = Url;
	}
	
	public boolean PostXml(XmlDoc requestXml){
		return PostXml(requestXml,null);
	}
	
	/**
	 * Returns true only when a reply was read and parsed and has no ERROR node anywhere. False
	 * covers both a server error reply and an exception, and in each false case respondXmlDoc
	 * carries the error flag.
	 */
	public boolean PostXml(XmlDoc requestXml, String Cookies){		
		requestXmlDoc = requestXml;
		HttpClient httpClient = null;
		try {
			if(consoleLog!=null){
				consoleLog.Debug("+" + this.getClass().getName()+"-PostXml, Initializing");
			}

			if(consoleLog!=null){
				consoleLog.Debug("+" + this.getClass().getName()+"-PostXml, Initializing HttpClient");
			}
			// A new client is built for every call, and shut down when it ends.
			httpClient = new DefaultHttpClient();
			
			if(consoleLog!=null){
				consoleLog.Debug("-" + this.getClass().getName()+"-PostXml, Initializing HttpClient");
			}

			if(consoleLog!=null){
				consoleLog.Debug("+" + this.getClass().getName()+"-PostXml, Initializing HttpPost");
			}
			HttpPost request = new HttpPost(url);


			if(consoleLog!=null){
				consoleLog.Debug("-" + this.getClass().getName()+"-PostXml, Initializing HttpPost");
			}

			request.setHeader("User-Agent", "Java client");
			// The Cookie header is added only when a cookie string is given.
			if(	(Cookies!=null) &
				(Cookies!="")){
				request.setHeader("Cookie",Cookies);
			}

			if(consoleLog!=null){
				consoleLog.Debug(this.getClass().getName()+"-PostXml, requestXmlDoc: "+requestXmlDoc.asXML());
			}

			if(consoleLog!=null){
				consoleLog.Debug("+" + this.getClass().getName()+"-PostXml, Initializing entity");
			}
			StringEntity entity = new StringEntity(requestXmlDoc.asXML(),"text/xml","UTF-8");
			request.setEntity(entity);
			if(consoleLog!=null){
				consoleLog.Debug("-" + this.getClass().getName()+"-PostXml, Initializing entity");
			}

			HttpResponse response = httpClient.execute(request);
			
			// The body is read in the platform default charset, and its lines are joined without
			// line breaks.
			BufferedReader bufReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

			StringBuilder builder = new StringBuilder();
			for (String line = null; (line = bufReader.readLine()) != null;) {
			    builder.append(line);
			}
			if(consoleLog!=null){
				consoleLog.Debug(this.getClass().getName()+"-PostXml, respondXmlDoc: "+builder);
			}
			
			respondXmlDoc = new XmlDoc(builder.toString());
			Element RespondError=respondXmlDoc.selectSingleNode("//ERROR");
			if(RespondError!=null){
				if(consoleLog!=null){
					consoleLog.Debug(this.getClass().getName()+"-PostXml, Has Error");
				}
				respondXmlDoc.setHasError(true);
				if(consoleLog!=null){
					consoleLog.Debug("-" + this.getClass().getName()+"-PostXml, Initializing");
				}
				// The finally block still shuts the client down on this early return.
				return false;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// After an exception the reply is rebuilt as an error document, so callers still get a
			// respondXmlDoc that holds an ERROR_MESSAGE.
			respondXmlDoc=new XmlDoc();
			respondXmlDoc.error("Exeption ERROR");
			return false;
		} finally {
			// closes the connection, and the reply's stream with it
			if(httpClient != null) httpClient.getConnectionManager().shutdown();
		}
		
		if(consoleLog!=null){
			consoleLog.Debug("-" + this.getClass().getName()+"-PostXml, Initializing");
		}
		
		return true;
	}
	public XmlDoc getRespond(){
		return respondXmlDoc;
	}
}
