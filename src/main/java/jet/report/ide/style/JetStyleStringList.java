package jet.report.ide.style;

import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * A property holding a list of strings (such as the style groups a style belongs to). Its text
 * is the strings joined with ";"; its plain value is a Vector of them.
 */
public class JetStyleStringList extends JetProperty {
	protected Vector values = new Vector();

	public JetStyleStringList(JetObject owner, String name) {
		super(owner, name);
	}

	public String toString() {
		return String.join(";", values);
	}

	public void setString(String text) {
		values.removeAllElements();
		for (String s : text.split(";"))
			if (s.trim().length() > 0)
				values.addElement(s.trim());
	}

	public Object getNormalObject() {
		return values;
	}
}
