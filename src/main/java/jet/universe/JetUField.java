package jet.universe;

import jet.controls.JetString;

/**
 * A field of a table or view: a column of the database under a resource name.
 */
public class JetUField extends JetUResourceEntity implements JetUDBField {
	public JetString fldName = new JetString(this, "FieldName");

	public JetUField() {
	}

	public JetUField(String resName, String desc, String fieldName) {
		super(resName, desc);
		fldName.set(fieldName);
	}

	public String getFldName() {
		return fldName.get();
	}

	/** The table or view the field belongs to, or null. */
	public JetUTableView getTable() {
		return getParent() instanceof JetUTableView ? (JetUTableView) getParent() : null;
	}
}
