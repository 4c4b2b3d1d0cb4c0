/*
 * Checks XmlDoc, a dom4j page document. A new one holds PAGE with a HEADER time stamp and an empty
 * ROWS, children and attributes are added through the document, and text is read back by XPath or
 * relative to an element. error is expected to drop ROWS, keep HEADER and add an ERROR message. A
 * parsed string is queried the same way.
 */
package dalvemex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.dom4j.Element;
import org.junit.jupiter.api.Test;

class XmlDocTest {

	@Test
	void buildsPageAndChildren() {
		XmlDoc doc = new XmlDoc();
		// The time stamp is expected in yyyy-MM-dd HH:mm:ss shape.
		assertTrue(doc.getText("/PAGE/HEADER/QUERY_DATE_TIME").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		Element rows = doc.selectSingleNode("/PAGE/ROWS");
		assertTrue(rows.elements().isEmpty());

		Element row = doc.addChild(rows, "ROW");
		doc.addChild(row, "NAME", "ann");
		// The cast to Object selects the overload for non-String values, and the 5 is later read
		// back as an integer.
		doc.addChild(row, "COUNT", (Object) 5);
		// The last two arguments name an attribute and its value. Setting id again replaces it, so
		// the count stays at one.
		Element item = doc.addChild(row, "ITEM", "x", "id", "1");
		doc.setAttributeValue(item, "id", "2");
		assertEquals(1, item.attributeCount());
		assertEquals("2", doc.getAttributeValue(item, "id"));
		doc.removeAttribute(item, "id");
		assertNull(doc.getAttributeValue(item, "id"));

		assertEquals("ann", doc.getText("//ROWS/ROW/NAME"));
		assertEquals(5, doc.getTextAsInteger(row, "COUNT"));
		// Pretty output indents ROW by four spaces inside ROWS.
		assertTrue(doc.asPrettyXML().contains("\n    <ROW>\n"));
		assertFalse(doc.HasError());
	}

	@Test
	void processingInstructionStandsBeforePage() {
		XmlDoc doc = new XmlDoc("xml-stylesheet", Map.of("href", "a.xsl"));
		assertTrue(doc.asXML().contains("<?xml-stylesheet href=\"a.xsl\"?><PAGE><HEADER><QUERY_DATE_TIME>"));
		assertTrue(doc.nodeExists("/PAGE/ROWS"));
	}

	@Test
	void errorReplacesDocument() {
		XmlDoc doc = new XmlDoc();
		doc.addChild(doc.selectSingleNode("//ROWS"), "ROW");
		doc.error("boom");
		assertTrue(doc.HasError());
		assertEquals("boom", doc.getText("/PAGE/ERROR/ERROR_MESSAGE"));
		assertTrue(doc.nodeExists("/PAGE/HEADER/QUERY_DATE_TIME"));
		assertFalse(doc.nodeExists("//ROWS"));
	}

	@Test
	void parsesAndQueries() {
		XmlDoc doc = new XmlDoc("<PAGE><ROWS><ROW><N>3</N><F>1.5</F><S>x</S></ROW><ROW/></ROWS></PAGE>");
		assertEquals(2, doc.selectNodes("//ROW").size());
		Element row = doc.selectSingleNode("//ROW");
		assertEquals(1, doc.selectNodes(row, "N").size());
		assertEquals(3, doc.getTextAsInteger(row, "N"));
		// 1.5 is exact as a float, so the comparison needs no delta.
		assertEquals(1.5f, doc.getTextAsFloat(row, "F"));
		assertEquals("x", doc.getText(row, "S"));
		// Non-numeric text gives null from both numeric getters, not zero or an exception.
		assertNull(doc.getTextAsInteger(row, "S"));
		assertNull(doc.getTextAsFloat(row, "S"));
		assertNull(doc.getText(row, "MISSING"));
		assertTrue(doc.nodeExists("//ROW/S"));
		assertFalse(doc.nodeExists("//MISSING"));
		assertFalse(doc.HasError());
	}
}
