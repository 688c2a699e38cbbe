/*
 * Base for report elements that draw a border and an optional drop shadow. It keeps the border and
 * shadow settings in two forms: plain fields used when rendering and writing, and editor property
 * objects that exist only after setEditable. setInt and setPrimUnit load the fields from named
 * properties, and toPrimitive copies edited values back into them. writePrim serializes the eight
 * properties after the superclass ones. The getters answer with the stored value, unless a
 * changeBy formula name is set for shadow, border color or shadow color; then the JRObjectResult
 * evaluates that name and the stored value serves as the fallback.
 */
package jet.report;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Hashtable;

import jet.connect.Record;
import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.datastream.JRObjectResult;
import jet.ie.WriterTool;
import jet.util.HashVector;
import jet.util.MiscTools;

public abstract class JetRptBox extends JRObjectTemplate implements
		PainterConstants {
	public static int SHADOW_WIDTH = 3;

	/**
	 * Defaults to one pixel, converted into the internal unit.
	 */
	public int iNBorderWidth = Unit.convertPixelToUnit(1);

	public int iNTopLine;

	public int iNBottomLine;

	public int iNLeftLine;

	public int iNRightLine;

	public boolean bNShadow = false;

	public boolean bFShadow = false;

	public boolean bFBorderColor = false;

	public boolean bFShadowColor = false;

	public String cFShadow;

	public String cFBorderColor;

	public String cFShadowColor;

	public Color cNBorderColor = Color.black;

	public Color cNShadowColor = Color.black;

	private boolean propsCached = false;

	private Hashtable primPropMap = new Hashtable();

	/**
	 * Maps each border or shadow property name to its numeric id; the setters and toPrimitive
	 * switch on these ids.
	 */
	private static Hashtable primIds = new Hashtable();

	public JetRptLineWidth borderWidth;

	public JetRptBorderStyle top;

	public JetRptBorderStyle bottom;

	public JetRptBorderStyle left;

	public JetRptBorderStyle right;

	public JetColor borderColor;

	public JetBoolean drawShadow;

	public JetColor shadowColor;

	static {
		primIds.put("Shadow", new Integer(29));
		primIds.put("BorderWidth", new Integer(31));
		primIds.put("TopLine", new Integer(33));
		primIds.put("BottomLine", new Integer(34));
		primIds.put("LeftLine", new Integer(35));
		primIds.put("RightLine", new Integer(36));
		primIds.put("BorderColor", new Integer(42));
		primIds.put("ShadowColor", new Integer(96));
	}

	public int getLeftLine(JRObjectResult ot) {
		return iNLeftLine;
	}

	public int getRightLine(JRObjectResult ot) {
		return iNRightLine;
	}

	public int getBorderWidth(JRObjectResult ot) {
		return iNBorderWidth;
	}

	public JetRptBox() {
		// Accounts for the eight border and shadow properties that this class adds to the
		// primitive count.
		primProSize += 8;

		iNTopLine = 1;
		iNBottomLine = 1;
		iNLeftLine = 1;
		iNRightLine = 1;
		cNShadowColor = Color.black;
		addPropertyGroup("Border");
	}

	public int getBottomLine(JRObjectResult ot) {
		return iNBottomLine;
	}

	/**
	 * Only Shadow (any nonzero value means true) and BorderWidth (converted from the given unit)
	 * are stored here. Names absent from primIds go to the superclass.
	 */
	public void setInt(String Property, int value, int unit) {
		boolean handled = false;
		if (primIds.get(Property) != null) {
			switch (((Integer) primIds.get(Property)).intValue()) {
			case 29:
				bNShadow = value != 0 ? true : false;
				handled = true;
				break;
			case 31:
				iNBorderWidth = Unit.upgrade(value, unit, true);
				handled = true;
				break;
			}
		} else if (handled == false)
			super.setInt(Property, value, unit);
	}

	/**
	 * The four line properties take a style name: Solid 1, Dashed 2, Dotted 3, DashDot 4, Double
	 * 5, and any other string 0, so "Dotted" stores 3. The two color properties are parsed from
	 * their string form. The value must not be null, because equals is called on it.
	 */
	public void setPrimUnit(String Property, String value) {
		boolean handled = false;
		if (primIds.get(Property) != null) {
			switch (((Integer) primIds.get(Property)).intValue()) {
			case 33:
				handled = true;
				if (value.equals("Solid"))
					iNTopLine = 1;
				else if (value.equals("DashDot"))
					iNTopLine = 4;
				else if (value.equals("Dashed"))
					iNTopLine = 2;
				else if (value.equals("Double"))
					iNTopLine = 5;
				else if (value.equals("Dotted"))
					iNTopLine = 3;
				else
					iNTopLine = 0;
				break;
			case 34:
				handled = true;
				if (value.equals("Solid"))
					iNBottomLine = 1;
				else if (value.equals("DashDot"))
					iNBottomLine = 4;
				else if (value.equals("Dashed"))
					iNBottomLine = 2;
				else if (value.equals("Double"))
					iNBottomLine = 5;
				else if (value.equals("Dotted"))
					iNBottomLine = 3;
				else
					iNBottomLine = 0;
				break;
			case 35:
				handled = true;
				if (value.equals("Solid"))
					iNLeftLine = 1;
				else if (value.equals("DashDot"))
					iNLeftLine = 4;
				else if (value.equals("Dashed"))
					iNLeftLine = 2;
				else if (value.equals("Double"))
					iNLeftLine = 5;
				else if (value.equals("Dotted"))
					iNLeftLine = 3;
				else
					iNLeftLine = 0;
				break;
			case 36:
				handled = true;
				if (value.equals("Solid"))
					iNRightLine = 1;
				else if (value.equals("DashDot"))
					iNRightLine = 4;
				else if (value.equals("Dashed"))
					iNRightLine = 2;
				else if (value.equals("Double"))
					iNRightLine = 5;
				else if (value.equals("Dotted"))
					iNRightLine = 3;
				else
					iNRightLine = 0;
				break;
			case 42:
				handled = true;
				cNBorderColor = MiscTools._mapStringToColor(value);
				break;
			case 96:
				handled = true;
				cNShadowColor = MiscTools._mapStringToColor(value);
				break;
			}
		} else if (handled == false)
			super.setPrimUnit(Property, value);
	}

	/**
	 * Writes the superclass primitives first, then the eight border and shadow properties in a
	 * fixed order. A name already present in primNames keeps its slot number; a new name takes the
	 * next free one. For example, if super returns 10 and none of the names are present, Shadow
	 * gets 10, ShadowColor gets 17, and 18 is returned as the next free slot.
	 */
	public short writePrim(short i, HashVector primNames,
			DataOutput os) throws IOException {
		i = super.writePrim(i, primNames, os);
		HashVector transPrim = primNames;
		Short ii;
		ii = (Short) transPrim.get("Shadow");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("Shadow", ii);
		}
		WriterTool.writePrimBool(ii, bFShadow, bNShadow, cFShadow, os);
		ii = (Short) transPrim.get("BorderWidth");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("BorderWidth", ii);
		}
		WriterTool.writePrimUnit(ii, false, iNBorderWidth, null, os, 4);
		ii = (Short) transPrim.get("TopLine");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("TopLine", ii);
		}
		WriterTool.writePrimUnit(ii, false, iNTopLine, null, os, 3);
		ii = (Short) transPrim.get("BottomLine");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("BottomLine", ii);
		}
		WriterTool.writePrimUnit(ii, false, iNBottomLine, null, os, 3);
		ii = (Short) transPrim.get("LeftLine");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("LeftLine", ii);
		}
		WriterTool.writePrimUnit(ii, false, iNLeftLine, null, os, 3);
		ii = (Short) transPrim.get("RightLine");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("RightLine", ii);
		}
		WriterTool.writePrimUnit(ii, false, iNRightLine, null, os, 3);
		ii = (Short) transPrim.get("BorderColor");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("BorderColor", ii);
		}
		WriterTool.writePrimColor(ii, bFBorderColor, cNBorderColor, cFBorderColor, os);
		ii = (Short) transPrim.get("ShadowColor");
		if (ii == null) {
			ii = new Short(i++);
			transPrim.put("ShadowColor", ii);
		}
		WriterTool.writePrimColor(ii, bFShadowColor, cNShadowColor, cFShadowColor, os);
		return i;
	}

	/**
	 * Creates one editor object per property, seeds it with the defaults (solid lines, no shadow,
	 * black), and files it under the Border group only when that group exists.
	 */
	public void setEditable() {
		super.setEditable();
		borderWidth = new JetRptLineWidth(this, "BorderWidth");
		top = new JetRptBorderStyle(this, "TopLine");
		bottom = new JetRptBorderStyle(this, "BottomLine");
		left = new JetRptBorderStyle(this, "LeftLine");
		right = new JetRptBorderStyle(this, "RightLine");

		borderColor = new JetColor(this, "BorderColor", Color.black);
		drawShadow = new JetBoolean(this, "Shadow");
		shadowColor = new JetColor(this, "ShadowColor", Color.black);

		// shadowColor is created last, so toPrimitive can treat a non-null shadowColor as a sign
		// that every editor object here exists.
		top.set(new Integer(1));
		bottom.set(new Integer(1));
		left.set(new Integer(1));
		right.set(new Integer(1));
		drawShadow.set(false);
		shadowColor.set(Color.black);

		// add to group
		if (getProperty("Border") != null) {
			addPropertyToGroup("BorderWidth", "Border");
			addPropertyToGroup("TopLine", "Border");
			addPropertyToGroup("BottomLine", "Border");
			addPropertyToGroup("LeftLine", "Border");
			addPropertyToGroup("RightLine", "Border");
			addPropertyToGroup("Shadow", "Border");
			addPropertyToGroup("BorderColor", "Border");
			addPropertyToGroup("ShadowColor", "Border");
		}
	}

	/**
	 * Border width and line styles cannot be bound to a formula, so their ChBy getters answer
	 * false.
	 */
	public boolean getBorderWidthChBy() {
		return false;
	}

	public boolean getLeftLineChBy() {
		return false;
	}

	/**
	 * Builds the map once, on first call, by adding the eight ids to the map the superclass
	 * returns; later calls return that same map.
	 */
	public Hashtable getPrimProp() {
		if (!propsCached) {
			propsCached = true;
			primPropMap = super.getPrimProp();
			primPropMap.put("Shadow", new Integer(29));
			primPropMap.put("BorderWidth", new Integer(31));
			primPropMap.put("TopLine", new Integer(33));
			primPropMap.put("BottomLine", new Integer(34));
			primPropMap.put("LeftLine", new Integer(35));
			primPropMap.put("RightLine", new Integer(36));
			primPropMap.put("BorderColor", new Integer(42));
			primPropMap.put("ShadowColor", new Integer(96));
		}
		return primPropMap;
	}

	public boolean getRightLineChBy() {
		return false;
	}

	public boolean getBorderColorChBy() {
		return bFBorderColor;
	}

	public boolean getShadowColorChBy() {
		return bFShadowColor;
	}

	/**
	 * Binds Shadow, BorderColor or ShadowColor to a changeBy name by setting its flag and name.
	 * Other names are not stored here; names missing from primIds go to the superclass.
	 */
	public void setChangeBy(String Property, String changeBy) {
		boolean handled = false;
		int primId = 0;
		if (primIds.get(Property) != null) {
			primId = ((Integer) primIds.get(Property)).intValue();
			switch (primId) {
			case 29:
				bFShadow = true;
				cFShadow = changeBy;
				handled = true;
				break;
			case 42:
				bFBorderColor = true;
				cFBorderColor = changeBy;
				handled = true;
				break;
			case 96:
				bFShadowColor = true;
				cFShadowColor = changeBy;
				handled = true;
				break;
			}
		} else if (handled == false)
			super.setChangeBy(Property, changeBy);
		// primId stays 0 for names not found in primIds and is still passed on.
		addPrimByF(changeBy, primId);
	}

	public int getTopLine(JRObjectResult ot) {
		return iNTopLine;
	}

	/**
	 * Without a formula the stored color is returned directly; otherwise the formula is evaluated,
	 * with the stored color as the fallback.
	 */
	public Color getBorderColor(JRObjectResult ot) {
		if (bFBorderColor == false)
			return cNBorderColor;
		else
			return ot.getColor(cFBorderColor, cNBorderColor);
	}

	public Color getShadowColor(JRObjectResult ot) {
		if (bFShadowColor == false)
			return cNShadowColor;
		else
			return ot.getColor(cFShadowColor, cNShadowColor);
	}

	/**
	 * Same as the one-argument form, but the formula is evaluated against the given record.
	 */
	public Color getBorderColor(JRObjectResult ot, Record rs) {
		if (bFBorderColor == false)
			return cNBorderColor;
		else
			return ot.getColor(cFBorderColor, rs, cNBorderColor);
	}

	public Color getShadowColor(JRObjectResult ot, Record rs) {
		if (bFShadowColor == false)
			return cNShadowColor;
		else
			return ot.getColor(cFShadowColor, rs, cNShadowColor);
	}

	public boolean getShadowChBy() {
		return bFShadow;
	}

	public boolean getBottomLineChBy() {
		return false;
	}

	public boolean getShadow(JRObjectResult ot) {
		if (bFShadow == false)
			return bNShadow;
		else
			return ot.getBoolean(cFShadow, bNShadow);
	}

	/**
	 * Evaluates the shadow formula against the given record, falling back to bNShadow.
	 */
	public boolean getShadow(JRObjectResult ot, Record rs) {
		if (bFShadow == false)
			return bNShadow;
		else
			return ot.getBoolean(cFShadow, rs, bNShadow);
	}

	/**
	 * Does nothing before setEditable has run.
	 */
	public void toPrimitive(String Property) {
		if (shadowColor == null)
			return;

		Integer ti = (Integer) primIds.get(Property);
		String changeBy = null;

		// Names unknown to this class are converted by the superclass.
		if (ti == null) {
			super.toPrimitive(Property);
			return;
		}

		int primId = ti.intValue();
		switch (primId) {
		default:
			break;
		case 31:
			iNBorderWidth = borderWidth.getUnit();
			break;
		case 33:
			iNTopLine = top.intValue();
			break;
		case 34:
			iNBottomLine = bottom.intValue();
			break;
		case 35:
			iNLeftLine = left.intValue();
			break;
		case 36:
			iNRightLine = right.intValue();
			break;
		case 42:
			cNBorderColor = borderColor.get();
			// The changeBy flag is true exactly when the editor reports a non-null changeBy name,
			// so clearing the name in the editor also clears the binding.
			cFBorderColor = (String) borderColor.getChangeByObject();
			bFBorderColor = false;
			if (cFBorderColor != null)
				bFBorderColor = true;
			changeBy = cFBorderColor;
			break;
		case 29:
			bNShadow = drawShadow.get();
			cFShadow = (String) drawShadow.getChangeByObject();
			bFShadow = false;
			if (cFShadow != null)
				bFShadow = true;
			changeBy = cFShadow;
			break;
		case 96:
			cNShadowColor = shadowColor.get();
			cFShadowColor = (String) shadowColor.getChangeByObject();
			bFShadowColor = false;
			if (cFShadowColor != null)
				bFShadowColor = true;
			changeBy = cFShadowColor;
			break;
		}
		// Only formula-bound properties are registered through addPrimByF.
		if (changeBy != null)
			addPrimByF(changeBy, primId);
	}

	public boolean getTopLineChBy() {
		return false;
	}
}
