package jet.controls.editor;

import java.util.Vector;

import jet.controls.JetObject;

/**
 * One step of a designer action: the property values, as name and text pairs in order, to set on
 * one target object. For a unit number the text is an offset from the target's current value.
 */
public class PropertyAtomicDoAction {
	private JetObject target;
	private Vector names = new Vector();
	private Vector values = new Vector();

	public PropertyAtomicDoAction(JetObject target) {
		this.target = target;
	}

	public JetObject getTarget() {
		return target;
	}

	public void addProperty(String name, String value) {
		names.addElement(name);
		values.addElement(value);
	}

	/** The property names in the order added. */
	public Vector getPropertiesName() {
		return names;
	}

	/** The text given for the name, or null. */
	public String getPropertyValue(String name) {
		int i = names.lastIndexOf(name);
		return i < 0 ? null : (String) values.elementAt(i);
	}
}
