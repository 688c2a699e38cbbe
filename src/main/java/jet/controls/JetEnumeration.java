package jet.controls;

import java.util.Vector;

/**
 * A choice among named values (Integers), kept in the order added. The value is 0 until set.
 * Its text is the name of the value, or the value itself when no entry has it.
 */
public class JetEnumeration extends JetProperty {
	protected Vector names = new Vector();
	protected Vector values = new Vector();
	protected Object value = Integer.valueOf(0);

	public JetEnumeration(JetObject owner, String name) {
		super(owner, name);
	}

	public void add(String name, Object value) {
		names.addElement(name);
		values.addElement(value);
	}

	/** Selects by value. */
	public void set(Object value) {
		this.value = value;
	}

	/** Selects by entry name; a text that is no name is read as an integer value. */
	public void set(String name) {
		int i = names.indexOf(name);
		value = i >= 0 ? values.elementAt(i) : Integer.valueOf(name.trim());
	}

	public String toString() {
		int i = values.indexOf(value);
		return i >= 0 ? (String) names.elementAt(i) : String.valueOf(value);
	}

	public void setString(String text) {
		set(text);
	}

	public Object getNormalObject() {
		return value;
	}
}
