package jet.controls;

import java.util.Vector;

/**
 * A named, ordered group of property names of one JetObject (a section of a property sheet).
 * It is found with JetObject.getProperty but is not one of getProperties(), and has no value of
 * its own: its text is its name.
 */
public class JetPropertyGroup extends JetProperty {
	protected Vector names = new Vector();

	public JetPropertyGroup(String name) {
		super(null, name);
	}

	/** Puts the property at index; one already in the group moves there. */
	public void addPropertyAt(JetProperty prop, int index) {
		names.removeElement(prop.getName());
		names.insertElementAt(prop.getName(), index);
	}

	/** The names of the group's properties, in order (the live list). */
	public Vector getPropertyNames() {
		return names;
	}

	public String toString() {
		return name;
	}

	public void setString(String text) {
	}

	public Object getNormalObject() {
		return names;
	}
}
