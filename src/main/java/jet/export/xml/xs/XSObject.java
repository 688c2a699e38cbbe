/*
 * Abstract base of the schema writers. It keeps a name and a namespace prefix (default "xs"),
 * builds and tests prefixed tag names, and offers static DOM lookups. Each subclass builds its own
 * element through createElement.
 */
package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A named XML-schema construct written with a namespace prefix such as "xs:". */
public abstract class XSObject {
    public static final String DEFAULT_NAMESPACE = "xs";
    public static final String COLON = ":";

    /** The name. */
    String name = null;
    String namespace = DEFAULT_NAMESPACE;

    public void setName(String name) {
        this.name = name;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    /**
     * With the default prefix, "simpleType" becomes "xs:simpleType".
     */
    public String getXSTag(String tag) {
        return namespace + COLON + tag;
    }

    public boolean isXSTag(String s) {
        return s != null && s.startsWith(namespace + COLON);
    }

    /**
     * Null when the node is null, when it has no attribute map (as for non-element nodes), or when
     * it lacks the attribute.
     */
    public static String getAttValue(Node node, String att) {
        if (node == null) return null;
        NamedNodeMap atts = node.getAttributes();
        Node n = atts == null ? null : atts.getNamedItem(att);
        return n == null ? null : n.getNodeValue();
    }

    /**
     * Compares the full node name with the prefix included, so only "xs:pattern", not "pattern",
     * matches a prefixed pattern element; the first match wins.
     */
    public static Node findNode(NodeList nodes, String name) {
        for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
            if (name.equals(nodes.item(i).getNodeName())) return nodes.item(i);
        }
        return null;
    }

    public String toString() {
        return "name: " + name + " ";
    }

    public void clearMem() {
        name = null;
    }

    public abstract Element createElement(Document doc);
}
