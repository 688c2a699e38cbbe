package jet.controls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import jet.util.HashVector;

/**
 * Base of every object in a report, style, catalog or ACL tree: named properties (kept in the
 * order they were made), ordered property groups, an instance name and a parent.
 */
public class JetObject implements Serializable {
	private HashVector properties = new HashVector();
	private Vector groups = new Vector();
	private JetContainable parent;
	private String instName;
	private boolean afterInit;

	/** Called by each new JetProperty; a property made again under a name replaces the old one. */
	void register(JetProperty prop) {
		properties.put(prop.getName(), prop);
	}

	/** The properties by name (the live table, in the order they were made). */
	public Hashtable getProperties() {
		return properties;
	}

	/** The property of that name, or null. */
	public JetProperty nameToProperty(String name) {
		return (JetProperty) properties.get(name);
	}

	/** The property or else the property group of that name, or null. */
	public JetProperty getProperty(String name) {
		JetProperty prop = nameToProperty(name);
		return prop != null ? prop : getPropertyGroup(name);
	}

	/** The property groups in order. */
	public Vector getPropertyGroups() {
		return groups;
	}

	public JetPropertyGroup getPropertyGroup(String name) {
		for (int i = 0; i < groups.size(); i++) {
			JetPropertyGroup group = (JetPropertyGroup) groups.elementAt(i);
			if (group.getName().equals(name))
				return group;
		}
		return null;
	}

	/** Appends a group of that name unless there is one. */
	public void addPropertyGroup(String name) {
		if (getPropertyGroup(name) == null)
			groups.addElement(new JetPropertyGroup(name));
	}

	/** Puts the group (an existing one is moved) at index. */
	public void addPropertyGroupAt(String name, int index) {
		JetPropertyGroup group = getPropertyGroup(name);
		if (group == null)
			group = new JetPropertyGroup(name);
		groups.removeElement(group);
		groups.insertElementAt(group, index);
	}

	public void removePropertyGroup(String name) {
		groups.removeElement(getPropertyGroup(name));
	}

	/** Appends the property name to the group, making the group if it is missing. */
	public void addPropertyToGroup(String prop, String group) {
		addPropertyGroup(group);
		Vector names = getPropertyGroup(group).getPropertyNames();
		if (!names.contains(prop))
			names.addElement(prop);
	}

	/** Takes the property name out of the group; absent names are ignored. */
	public void removePropertyFromGroup(String group, String prop) {
		JetPropertyGroup g = getPropertyGroup(group);
		if (g != null)
			g.getPropertyNames().removeElement(prop);
	}

	public JetContainable getParent() {
		return parent;
	}

	public void setParent(JetContainable parent) {
		this.parent = parent;
	}

	/** The children; none here, containers override it. */
	public Vector getChildren() {
		return new Vector();
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String name) {
		instName = name;
	}

	/** The prefix of the names given to instances of this class. */
	public String getInstancePrefix() {
		return getClass().getSimpleName();
	}

	/** Runs once the object and its children are made or loaded; marks it after-init. */
	public void afterInit() {
		afterInit = true;
	}

	public boolean isAfterInit() {
		return afterInit;
	}

	/** Marks the object after-init, for loaders whose objects override afterInit without super. */
	public void setAfterInit(boolean done) {
		afterInit = done;
	}

	/** Runs before the object is taken out of its container. */
	public void beforeRemoved() {
	}

	/** Makes the property editors of the object; none here. */
	public void setEditable() {
	}

	/** The object this one was made from, or null. */
	public JetObject getTemplate() {
		return null;
	}

	/** Takes the object out of its parent and drops its properties and groups. */
	public void delete() {
		if (parent != null)
			parent.remove(this);
		properties.clear();
		groups.removeAllElements();
	}

	/** A deep copy of the object and its subtree, without a parent. */
	public JetObject deepDup() {
		JetContainable p = parent;
		parent = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			out.close();
			return (JetObject) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("cannot copy " + getClass().getName(), e);
		} finally {
			parent = p;
		}
	}

	/** The topmost object above obj (obj itself when it has no parent). */
	public static JetObject getRoot(JetObject obj) {
		while (obj.getParent() instanceof JetObject)
			obj = (JetObject) obj.getParent();
		return obj;
	}
}
