/*
 * Builds XML Schema simple and union type elements in a fresh DOM document, checks their tag,
 * attribute and child layout, and parses them back into type objects.
 */
package jet.export.xml.xs;

import static org.junit.jupiter.api.Assertions.*;

import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XSTypesTest {
	@Test
	void simpleAndUnionTypesWriteAndReadBack() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		XSSimpleType zip = new XSSimpleType("zipType", "string");
		zip.setPattern("[0-9]{3}-[0-9]{4}");
		Element el = zip.createElement(doc);
		assertEquals("xs:simpleType", el.getTagName());
		assertEquals("zipType", el.getAttribute("name"));
		// The restriction is the first child and the pattern facet is its own first child; the
		// base gains the xs prefix when written.
		Element res = (Element) el.getFirstChild();
		assertEquals("xs:restriction", res.getTagName());
		assertEquals("xs:string", res.getAttribute("base"));
		assertEquals("[0-9]{3}-[0-9]{4}", ((Element) res.getFirstChild()).getAttribute("value"));
		// Reading back drops the prefix again, so the stored base is plain string.
		XSSimpleType back = XSSimpleType.createByNode(el);
		assertEquals("zipType", back.name);
		assertEquals("string", back.ATT_BASE);
		assertEquals("[0-9]{3}-[0-9]{4}", back.getPattern());

		Element un = new XSUnionType("numOrText", new String[] {"xs:int", "xs:string"}).createElement(doc);
		assertEquals("xs:simpleType", un.getTagName());
		// Member types are joined with a single space when written and split back into an array
		// when read.
		assertEquals("xs:int xs:string", ((Element) un.getFirstChild()).getAttribute("memberTypes"));
		assertArrayEquals(new String[] {"xs:int", "xs:string"}, XSUnionType.createByNode(un).ATT_MEMBERTYPES);
		// A null node yields null rather than an exception.
		assertNull(XSUnionType.createByNode(null));
	}
}
