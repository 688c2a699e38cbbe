package jet.export.xml;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * Writes a JetObject tree to an XML file, the project's one object-tree format: an element
 * "object" per object with its class and instance name, a "property" element per property holding
 * its text, then the child objects. The root element carries the format version. XMLToObject
 * reads it back.
 */
public class ObjectToXML {
	/** The format version of the files written now. */
	public static final int VERSION = 65549;

	/** Writes the tree under root to the file. */
	public ObjectToXML(Object root, String filename) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element top = toElement(doc, (JetObject) root);
		top.setAttribute("version", String.valueOf(VERSION));
		doc.appendChild(top);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		try (OutputStream out = new FileOutputStream(filename)) {
			t.transform(new DOMSource(doc), new StreamResult(out));
		}
	}

	private static Element toElement(Document doc, JetObject obj) {
		Element e = doc.createElement("object");
		e.setAttribute("class", obj.getClass().getName());
		if (obj.getInstName() != null)
			e.setAttribute("name", obj.getInstName());
		Hashtable props = obj.getProperties();
		for (Enumeration names = props.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			Element p = doc.createElement("property");
			p.setAttribute("name", name);
			p.setTextContent(props.get(name).toString());
			e.appendChild(p);
		}
		if (obj instanceof JetContainable) {
			Vector children = ((JetContainable) obj).getChildren();
			for (int i = 0; i < children.size(); i++)
				e.appendChild(toElement(doc, (JetObject) children.elementAt(i)));
		}
		return e;
	}
}
