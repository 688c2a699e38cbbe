/*
 * Converts an XML Schema simpleType whose content is a union between a DOM element and a model
 * holding its name and member type names. createElement joins the members with single spaces into
 * the union's memberTypes attribute. createByNode finds the union child under the given or default
 * namespace prefix and splits that attribute back into the array. Member names are kept as
 * written, prefixes included, unlike the base in the simple type.
 */
package jet.export.xml.xs;

import java.util.Arrays;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSUnionType extends XSObject{
	/**
	 * Member type names in attribute order; null when the union has none.
	 */
	String[] ATT_MEMBERTYPES = null;

	public String toString() {
		String str = super.toString();

		if (ATT_MEMBERTYPES != null && ATT_MEMBERTYPES.length > 0) {
			str += ("\n\tUnionSimpleType: " + Arrays.asList(ATT_MEMBERTYPES));
		}
		return str;
	}

	public XSUnionType(String name) {
		this(name, null);
	}

	public XSUnionType(String name, String[] memberTypes) {

		setName(name);
		ATT_MEMBERTYPES = memberTypes;
	}

	public Element createElement(Document doc) {
		Element el = doc
				.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
		el.setAttribute(SchemaSymbols.ATT_NAME, name);

		// space-separated list of member types
		String memberTypes = null;
		if (ATT_MEMBERTYPES != null && ATT_MEMBERTYPES.length > 0) {
			memberTypes = ATT_MEMBERTYPES[0];
			// Example: {"a","b","c"} becomes "a b c"; a one-element array gives just that entry
			// with no space.
			for (int i = 1; i < ATT_MEMBERTYPES.length; i++) {
				memberTypes += (" " + ATT_MEMBERTYPES[i]);
			}
		}

		// union element
		Element eltType = doc.createElement(getXSTag(SchemaSymbols.ELT_UNION));
		eltType.setAttribute(SchemaSymbols.ATT_MEMBERTYPES, memberTypes);
		// insert union
		el.appendChild(eltType);

		return el;
	}

	public static XSUnionType createByNode(Node node) {
		return createByNode(node, XSObject.DEFAULT_NAMESPACE);
	}

	public static XSUnionType createByNode(Node node, String namespace) {
		XSUnionType ret = null;
		String name = XSObject.getAttValue(node, SchemaSymbols.ATT_NAME);
		if (node != null) {
			ret = new XSUnionType(name);
			ret.setNamespace(namespace);
			// search for the union child
			Node eltType = XSObject.findNode(node.getChildNodes(), ret
					.getXSTag(SchemaSymbols.ELT_UNION));
			if (eltType != null) {
				// member types
				String attmember = XSObject.getAttValue(eltType, SchemaSymbols.ATT_MEMBERTYPES);
				// An absent or blank attribute leaves the member array null.
				if(attmember!=null&&attmember.trim().length()>0)
				{
					// Only spaces separate tokens, and a run of them counts as one, so "a  b"
					// gives two members. countTokens sizes the array to exactly the tokens the
					// loop then reads.
					StringTokenizer stk = new StringTokenizer(attmember.trim()," ");
					ret.ATT_MEMBERTYPES = new String[stk.countTokens()];
					Object obj;
					int i=0;
					while(stk.hasMoreElements())
					{
						obj = stk.nextElement();
						ret.ATT_MEMBERTYPES[i++] = (String)obj;
					}
				}
			}
		}
		return ret;
	}

	
	
	public void clearMem() {
		ATT_MEMBERTYPES = null;
		super.clearMem();
	}

}
