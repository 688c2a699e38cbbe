package jet.export.xml;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetRootable;
import jet.controls.JetString;

/**
 * Reads a JetObject tree from a file that ObjectToXML wrote. Each object is made through its
 * no-arg constructor and gets its instance name; properties are set from their text (an unknown
 * name becomes a JetString of that name); children are added with add; afterInit runs bottom-up
 * and marks each object after-init.
 */
public class XMLToObject {
	private int version;

	/** The root object of the tree in the file. */
	public static Object toObject(String filepath) throws Exception {
		return new XMLToObject().read(filepath);
	}

	/** Reads the file and returns its root object; a rootable root takes the file's version. */
	public Object read(String filepath) throws Exception {
		Element top = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filepath)).getDocumentElement();
		version = top.hasAttribute("version") ? Integer.parseInt(top.getAttribute("version")) : 0;
		JetObject root = build(top);
		if (root instanceof JetRootable)
			((JetRootable) root).setVersion(version);
		return root;
	}

	/** The format version of the last file read (0 when it has none). */
	public int getVersion() {
		return version;
	}

	private JetObject build(Element e) throws Exception {
		if (!"object".equals(e.getTagName()))
			throw new IOException("not an object element: <" + e.getTagName() + ">");
		Class c = Class.forName(e.getAttribute("class"), false, getClass().getClassLoader());
		JetObject obj = (JetObject) c.asSubclass(JetObject.class).getDeclaredConstructor().newInstance();
		if (e.hasAttribute("name"))
			obj.setInstName(e.getAttribute("name"));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element child = (Element) n;
			if ("property".equals(child.getTagName())) {
				String name = child.getAttribute("name");
				JetProperty prop = obj.nameToProperty(name);
				if (prop == null)
					prop = new JetString(obj, name);
				prop.setString(child.getTextContent());
			} else {
				((JetContainable) obj).add(build(child));
			}
		}
		obj.afterInit();
		obj.setAfterInit(true);
		return obj;
	}
}
