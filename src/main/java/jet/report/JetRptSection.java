package jet.report;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;

/**
 * A band of a report (header, detail or footer) holding the report objects printed in it, its
 * section fields, in insertion order.
 */
public class JetRptSection extends JRObjectTemplate implements JetContainable {
	Vector fields = new Vector();

	/** The objects in this section; the live vector. */
	public Vector getSectionFields() {
		return fields;
	}

	public Vector getChildren() {
		return fields;
	}

	/** Moves obj from its previous container to the end of this section. */
	public JetObject add(JetObject obj) {
		JetContainable old = obj.getParent();
		if (old != null)
			old.remove(obj);
		fields.addElement(obj);
		obj.setParent(this);
		return obj;
	}

	public JetObject remove(JetObject obj) {
		if (fields.removeElement(obj))
			obj.setParent(null);
		return obj;
	}

	public void broadcast(JetObject source, int event) {
	}
}
