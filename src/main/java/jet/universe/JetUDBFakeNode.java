package jet.universe;

import jet.JetObjInspector.ObjectInfo;
import jet.controls.JetString;
import jet.util.WildcardMatcher;

/**
 * Tree node holding only name, description and type strings. Deleting it changes nothing.
 */
public class JetUDBFakeNode extends JetUTreeNode
	implements JetUDocNode {

	/**
	 * Transient, so it is not serialized. getObjectInfo rebuilds it on demand.
	 */
	transient ObjectInfo objectInfo = null;

	/**
	 * Returns true if object matches the given pattern
	 * @param pattern Pattern
	 * @return <code>true</code> if the object matches pattern
	 */
	public boolean isMatch(String pattern, boolean caseSensitive) {
		// Matches the plain name, not the locator.
		return WildcardMatcher.matchWildcard(getName(), pattern, caseSensitive);
	}

	/**
	 *
	 * @return Locator of the object
	 */
	public String toString() {
		return getLocator();
	}

	/**
	 * The name of the object
	 */
	public JetString name = new JetString(this, "Name");

	/**
	 * Description of the object
	 */
	public JetString desc = new JetString(this, "Description");

	/**
	 * The type of the object
	 */
	public JetString type = new JetString(this, "Type");

	public JetUDBFakeNode() {
		super();
	}

	/**
	 * Constructor
	 * @param name Object name
	 * @param desc Description
	 */
	public JetUDBFakeNode(String name, String desc) {
		// Field initializers have already created the JetStrings, so the setters can write to
		// them.
		setName(name);
		setDesc(desc);
	}

	/**
	 *
	 * @return Instance prefix "DBFakeNode"
	 */
	public String getInstancePrefix()
	{
		return "DBFakeNode";
	}

	protected void createObjectInfo()
	{
		objectInfo = new ObjectInfo(this, null);
	}

	/**
	 *
	 * @return <code>true</code>
	 */
	public boolean containsReports() { return true; }

	/**
	 *
	 * @return The description of the object
	 */
	public String getDesc() {
		return desc.get();
	}

	/**
	 * The description of the object
	 * @param value The description
	 */
	public void setDesc(String value) {
		desc.set(value);
	}

	/**
	 * Returns the locator of the object (the name of the object + the full path to the object)
	 * @return Locator
	 */
	public String getLocator() {
		// For example, a parent locator "/a" and the name "b" give "/a/b".
		return getPath() + "/" + getName();
	}

	/**
	 * Returns the locator of the parent folder
	 * @return Path
	 */
	public String getPath() {
		// The parent must be a JetUDBFolder. A detached node throws NullPointerException here, and
		// so does toString.
		return ((JetUDBFolder)getParent()).getLocator();
	}

	/**
	 *
	 * @return Name of the object
	 */
	public String getName() {
		return name.get();
	}

	/**
	 * Sets the name of the object
	 * @param value Object name
	 */
	public void setName(String value) {
		name.set(value);
	}

	/**
	 * Returns the type of the object
	 * @return Object type
	 */
	public String getType() {
		return type.get();
	}

	/**
	 * Sets the type of the object
	 * @param value Object type
	 */
	public void setType(String value) {
		type.set(value);
	}

	/**
	 * Deletes nothing
	 * @return <code>true</code> always
	 * @throws SecurityException
	 */
	public boolean delete(boolean assumePermanent)
			throws SecurityException
	{
		// Reports success without removing anything, and ignores assumePermanent.
		return true;
	}

	/**
	 * Returns object Info
	 * @return <code>ObjectInfo</code>
	 */
	public ObjectInfo getObjectInfo() {
		// Created lazily on first request and reused afterwards.
		if (objectInfo == null)
			createObjectInfo();
		return objectInfo;
	}
}
