package jet.report;

import java.io.DataOutput;
import java.io.IOException;

import jet.controls.JetObject;
import jet.util.HashVector;

/**
 * Base of every report object. The report loader sets its primitive values by name (setInt,
 * setPrimUnit, setChangeBy) and the report writer writes them (writePrim). This base has no
 * primitives: it ignores every name and writes nothing.
 */
public abstract class JetRptObject extends JetObject {
	/** Sets an integer primitive given in the given unit. */
	public void setInt(String property, int value, int unit) {
	}

	/** Sets a primitive from its text. */
	public void setPrimUnit(String property, String value) {
	}

	/** Lets the named formula drive the primitive property. */
	public void setChangeBy(String property, String changeBy) {
	}

	/**
	 * Writes the primitives, giving each name not yet in primNames the next id from i, and
	 * returns the next unused id.
	 */
	public short writePrim(short i, HashVector primNames, DataOutput os) throws IOException {
		return i;
	}
}
