/*
 * Holds one column name as a JetString property; toString returns that name.
 */
package jet.universe;

import jet.controls.JetObject;
import jet.controls.JetString;

public class JetUColumnInfo extends JetObject {
	JetString columnName = new JetString(this, "ColumnName");

	public String toString() {
		return columnName.get();
	}

	public String getInstancePrefix() {
		return "UColumnInfo";
	}
}
