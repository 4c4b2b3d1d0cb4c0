/*
 * Wraps a dom4j Document in the page layout used for requests and replies. That layout is a PAGE
 * root with a HEADER holding QUERY_DATE_TIME, plus a ROWS node that callers fill with ROW
 * children. A document is built new, wrapped, or parsed from a string. error rebuilds it as a page
 * that has no ROWS and holds ERROR with ERROR_MESSAGE. The hasErrorMessage flag is kept apart from
 * the content: error sets it, but parsing a reply with an ERROR node does not, so PostMaster sets
 * the flag itself.
 */
package dalvemex;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public class XmlDoc {
	
	/**
	 * Stays null when the parsing constructor gets a null or empty string, or cannot parse it.
	 */
	protected Document document = null;
	protected Boolean hasErrorMessage = false;

	public XmlDoc() {

		document = null;
		try {

			document = DocumentHelper.createDocument();

			Element page = document.addElement("PAGE");

			// Header Stuff
			Element header = page.addElement("HEADER");
			Element sQueryDateTime = header.addElement("QUERY_DATE_TIME");

			// Add the text to the node
			sQueryDateTime.addText(Time.getCurrentTimeStamp());

			page.addElement("ROWS");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	public XmlDoc(String ProcessingInstruction, Map Arguments) {

		document = null;
		try {

			document = DocumentHelper.createDocument();

			// The instruction is added before the root element, so it comes ahead of PAGE in the
			// output.
			document.addProcessingInstruction(ProcessingInstruction, Arguments);

			Element page = document.addElement("PAGE");

			// Header Stuff
			Element header = page.addElement("HEADER");
			Element sQueryDateTime = header.addElement("QUERY_DATE_TIME");

			// Add the text to the node
			sQueryDateTime.addText(Time.getCurrentTimeStamp());

			page.addElement("ROWS");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	public XmlDoc(Document in_document) {
		document=in_document;
	}

	public XmlDoc(String InXML) {

		if (InXML == null) return;

		if (InXML == "") return;

		try {
			SAXReader reader = new SAXReader();
			// external entities are not resolved
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			document = reader.read(new StringReader(InXML));

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public void error(String Message) {
		
		// The whole previous document is discarded, including any rows already added.
		document = null;
		try {

			document = DocumentHelper.createDocument();

			Element page = document.addElement("PAGE");

			// Header Stuff
			Element header = page.addElement("HEADER");
			Element sQueryDateTime = header.addElement("QUERY_DATE_TIME");

			//Add the text to the node			
			sQueryDateTime.addText(Time.getCurrentTimeStamp());
			
			//Add in the error message
			Element error = addChild(page, "ERROR");
			addChild(error, "ERROR_MESSAGE", Message);

		} catch (Exception e) {
			e.printStackTrace();
		}
		setHasError(true);
	}

	public void appendChildNode(Element ParentNode, Element newNode) {
		ParentNode.appendContent(newNode);
	}

	public Element addChild(Element ParentNode, String ChildName) {

		return ParentNode.addElement(ChildName);
	}

	public Element addChild(Element ParentNode, String ChildName,
			String ChildValue) {

		Element ChildNode = ParentNode.addElement(ChildName);

		// A null value still creates the child, just empty.
		if (ChildValue != null) {
			ChildNode.addText(ChildValue);
		}

		return ChildNode;
	}

	public Element addChild(Element ParentNode, String ChildName,
			String ChildValue, String Attribute, String AttributeValue) {

		Element ChildNode = ParentNode.addElement(ChildName);

		if (ChildValue != null) {
			ChildNode.addText(ChildValue);
		}

		// The attribute is added whether or not a value was given.
		ChildNode.addAttribute(Attribute, AttributeValue);

		return ChildNode;
	}

	public Element addChild(Element ParentNode, String ChildName,
			Object ChildValue) {

		Element ChildNode = ParentNode.addElement(ChildName);

		if (ChildValue != null) {
			// The value's toString is used, so Integer 42 becomes the text 42.
			ChildNode.addText(ChildValue.toString());
		}

		return ChildNode;
	}

	public Document getDocument() {
		return document;
	}

	public String getText(Element ParentNode, String ChildName) {
		
		// ChildName is an XPath relative to the parent; a missing child passes null on and yields
		// null.
		ParentNode = this.selectSingleNode(ParentNode, ChildName);
		
		return getText(ParentNode);
	}
	
	public String getText(Element ParentNode) {
		
		if(ParentNode==null) return null;
		
		String ret = null;
		
		try {

			ret = ParentNode.getText();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public Integer getTextAsInteger(Element ParentNode, String ChildName) {

		ParentNode = this.selectSingleNode(ParentNode, ChildName);
		
		return getTextAsInteger(ParentNode);
	}
	public Integer getTextAsInteger(Element ParentNode) {
		
		if(ParentNode==null) return null;
		
		Integer ret = null;
		
		try {

			// The text must be a plain integer: 42 gives 42, while 42 with surrounding spaces, or
			// 4.2, fails, prints the trace and returns null.
			ret = Integer.parseInt(ParentNode.getText());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	public Float getTextAsFloat(Element ParentNode, String ChildName) {
		
		ParentNode = this.selectSingleNode(ParentNode, ChildName);
		
		return getTextAsFloat(ParentNode);
	}
	public Float getTextAsFloat(Element ParentNode) {
		
		if(ParentNode==null) return null;
		
		Float ret = null;
		
		try {

			// 1.5 gives 1.5f; unparseable text prints the trace and returns null.
			ret = Float.parseFloat(ParentNode.getText());

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	/**
	 * The query must match an element.
	 */
	public String getText(String query){
		

		Element curNode = (Element)document.selectSingleNode(query);
		
		return curNode.getText();
		
	}

	public void setText(Element ParentNode, String ChildValue) {
		
		ParentNode.setText(ChildValue);
	}

	public String getName(Element ParentNode) {
		
		return ParentNode.getName();
	}

	public String getAttributeValue(Element ParentNode, String strAttribute) {
		return ParentNode.attributeValue(strAttribute);

	}

	public void setAttributeValue(Element ParentNode, String strAttribute,
			String strAttributeValue) {
		// Any existing attribute of that name is removed first, so the element ends up with only
		// the new value.
		if (ParentNode.attribute(strAttribute) != null) {
			ParentNode.remove(ParentNode.attribute(strAttribute));
		}
		ParentNode.addAttribute(strAttribute, strAttributeValue);
	}

	public void removeAttribute(Element ParentNode, String strAttribute) {
		if (ParentNode.attribute(strAttribute) != null) {
			ParentNode.remove(ParentNode.attribute(strAttribute));
		}
	}

	public String asXML() {

		return document.asXML();
	}

	public String asPrettyXML() {
		
		String ret = null;

		try {
			OutputFormat format = OutputFormat.createPrettyPrint();

			StringWriter outputWriter = new StringWriter();

			XMLWriter writer = new XMLWriter(outputWriter, format);
			writer.write(document);
			outputWriter.close();
			writer.close();
			ret = outputWriter.toString();

		} catch (Exception e) {
			e.printStackTrace();
			// If pretty printing fails, the compact form is returned instead.
			ret = document.asXML();
		}
		
		return ret;
	}
	
	public Element selectSingleNode(String Path){
	
		// The cast needs the path to select an element. A match on an attribute or text node
		// throws ClassCastException, and no match gives null.
		return (Element)document.selectSingleNode(Path);
	}
	
	public Element selectSingleNode(Element elem,String Path){
		
		return (Element)elem.selectSingleNode(Path);
	}
	
	public List<Node> selectNodes(String Path){
	
		return document.selectNodes(Path);
	}
	
	public List<Node> selectNodes(Element elem,String Path){
		
		return elem.selectNodes(Path);
	}
	public Boolean nodeExists(String Path){
		// Uses the same element cast as selectSingleNode.
		Element curNode = (Element)document.selectSingleNode(Path);
		
		if(curNode == null){
			return false;
		}
		else{
			return true;
		}
	}
	
	public void setHasError(Boolean bool){
		// Set by error and by PostMaster; none of the constructors set it.
		hasErrorMessage = bool;
	}
	
	public Boolean HasError(){
		return hasErrorMessage;
	}
}
