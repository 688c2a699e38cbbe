/*
 * Converts an XML Schema simpleType between a DOM element and a small model holding its name, an
 * optional restriction base and an optional pattern. createElement writes the model into a
 * Document. createByNode reads a parsed simpleType node back, using the namespace prefix from the
 * caller or XSObject.DEFAULT_NAMESPACE. The base is stored without its schema prefix, and getXSTag
 * adds the prefix again when the element is written.
 */
package jet.export.xml.xs;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A named simpleType with an optional restriction base and pattern.
 */
public class XSSimpleType extends XSObject{
	/**
	 * Base type name without the schema prefix; while it is null no restriction child is written.
	 */
	String ATT_BASE = null;
	String pattern = null;

    public String toString() {
        String str = super.toString();

        if(ATT_BASE!=null) str += ("type: "+ATT_BASE);
        if(pattern!=null) str += ("pattern: "+pattern);
        return str;
    }
	public XSSimpleType(String name)
	{
		this(name, null);
	}
	public XSSimpleType(String name, String basetype)
	{
		
		setName(name);
		ATT_BASE = basetype;
	}
	public Element createElement(Document doc)
	{
		Element el = doc.createElement(getXSTag(SchemaSymbols.ELT_SIMPLETYPE));
		el.setAttribute(SchemaSymbols.ATT_NAME, name);
		
		// create inner nodes
		Element eltPattern = null;
		// The pattern element is built here but only attached inside the restriction, so it
		// reaches the output only when a base is set.
		if(pattern!=null){
			// create pattern
			eltPattern = doc.createElement(getXSTag(SchemaSymbols.ELT_PATTERN));
			eltPattern.setAttribute(SchemaSymbols.ATT_VALUE, pattern);
		}
		
		if(ATT_BASE!=null){
			// restriction with the base type
			Element eltType = doc.createElement(getXSTag(SchemaSymbols.ELT_RESTRICTION));
			eltType.setAttribute(SchemaSymbols.ATT_BASE, getXSTag(ATT_BASE));
			if(eltPattern!=null){
				// insert pattern
				eltType.appendChild(eltPattern);
			}
			// insert restriction 
			el.appendChild(eltType);
		}
		return el;
	}
	public static XSSimpleType createByNode(Node node)
	{
		return createByNode(node, XSObject.DEFAULT_NAMESPACE);
	}
	public static XSSimpleType createByNode(Node node, String namespace)
	{
		XSSimpleType ret = null;
		// The name is read before the null test, so a null node still passes through getAttValue
		// first.
		String name = XSObject.getAttValue(node, SchemaSymbols.ATT_NAME);
		if(node!=null){
			// parse basetype
			ret = new XSSimpleType(name);
			ret.setNamespace(namespace);
			// search for the restriction child
			Node eltType = XSObject.findNode(node.getChildNodes(), ret.getXSTag(
					SchemaSymbols.ELT_RESTRICTION));
			if (eltType != null) {
				// base type
				String attbase = XSObject.getAttValue(eltType, SchemaSymbols.ATT_BASE);
				ret.ATT_BASE = attbase;
				boolean bFound = attbase!=null&&ret.isXSTag(attbase)?true:false;
				// strip the schema prefix from the base type
				if(attbase!=null&&bFound){
					ret.ATT_BASE = attbase.substring(namespace.length() + XSObject.COLON.length());
				}
				// parse pattern
				// if pattern not exist, null will be returned
				Node eltPattern = XSObject.findNode(eltType.getChildNodes(), ret.getXSTag(SchemaSymbols.ELT_PATTERN));
				if(eltPattern!=null)
					ret.pattern = XSObject.getAttValue(eltPattern, SchemaSymbols.ATT_VALUE);
			}
		}
		return ret;
	}
	public void setPattern(String pattern){
		// Null or empty input leaves any earlier pattern in place.
		if(pattern!=null&&pattern.length()>0){
			this.pattern = pattern;
		}
	}
	public String getPattern(){
		return pattern;
	}
	public void clearMem()
	{
		// Only the base is cleared here before the superclass clears its own state.
		ATT_BASE = null;
		super.clearMem();
	}
}
