package jet.report;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetColor;
import jet.ie.WriterTool;
import jet.util.HashVector;
import jet.util.MiscTools;

/**
 * Base of the report objects that carry primitive properties. Its own primitive is the
 * background color (id 41), which a formula may drive. A designer edits it through the editor
 * that setEditable makes; toPrimitive copies an editor's value back.
 */
public abstract class JRObjectTemplate extends JetRptObject {
	/** The number of primitives this object writes. */
	public int primProSize = 1;

	public Color cNBackground = Color.white;

	public boolean bFBackground = false;

	public String cFBackground;

	/** Formula name to the Vector of the primitive ids (Integer) that it drives. */
	public Hashtable primByF = new Hashtable();

	public JetColor backColor;

	/** Records that the formula drives the primitive primId. */
	public void addPrimByF(String formula, int primId) {
		Vector ids = (Vector) primByF.get(formula);
		if (ids == null) {
			ids = new Vector();
			primByF.put(formula, ids);
		}
		Integer id = Integer.valueOf(primId);
		if (!ids.contains(id))
			ids.addElement(id);
	}

	/** A new table of this object's primitive names to their ids. */
	public Hashtable getPrimProp() {
		Hashtable prims = new Hashtable();
		prims.put("Background", Integer.valueOf(41));
		return prims;
	}

	public void setPrimUnit(String property, String value) {
		if (property.equals("Background"))
			cNBackground = MiscTools._mapStringToColor(value);
		else
			super.setPrimUnit(property, value);
	}

	public void setChangeBy(String property, String changeBy) {
		if (property.equals("Background")) {
			bFBackground = true;
			cFBackground = changeBy;
			addPrimByF(changeBy, 41);
		} else
			super.setChangeBy(property, changeBy);
	}

	public short writePrim(short i, HashVector primNames, DataOutput os) throws IOException {
		i = super.writePrim(i, primNames, os);
		Short id = (Short) primNames.get("Background");
		if (id == null) {
			id = Short.valueOf(i++);
			primNames.put("Background", id);
		}
		WriterTool.writePrimColor(id, bFBackground, cNBackground, cFBackground, os);
		return i;
	}

	/** Makes the editors of the primitives, starting from their current values. */
	public void setEditable() {
		super.setEditable();
		backColor = new JetColor(this, "Background", cNBackground, true);
		addPropertyToGroup("Background", "Color");
	}

	/** Copies the value of the named editor into its primitive; nothing before setEditable. */
	public void toPrimitive(String property) {
		if (backColor == null || !property.equals("Background"))
			return;
		cNBackground = backColor.get();
		cFBackground = (String) backColor.getChangeByObject();
		bFBackground = cFBackground != null;
		if (bFBackground)
			addPrimByF(cFBackground, 41);
	}
}
