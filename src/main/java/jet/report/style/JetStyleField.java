/*
 * Base style for text fields, covering border lines, shadow, fill pattern, font, alignment and
 * sizing. Each setting is a property owned by this object and sorted into Border, Pattern or
 * TextFormat groups by name. The constructor runs in stages. It creates every property, gives
 * starting values, then groups and locks the border properties. After that it fills the pattern
 * and alignment choice lists, picks their defaults, and groups and locks the rest. The label,
 * cross-tab and media styles change the TextFormat group after this constructor returns, so they
 * depend on its name and contents.
 */
package jet.report.style;

import guitools.PainterConstants;
import guitools.toolkit.Unit;

import java.awt.Color;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetUnitNumber;
import jet.report.JetRptBorderStyle;
import jet.report.JetRptLineWidth;

public class JetStyleField extends JetStyletpl implements PainterConstants {
	public JetRptLineWidth borderWidth;
	public JetRptBorderStyle top;
	public JetRptBorderStyle bottom;
	public JetRptBorderStyle left;
	public JetRptBorderStyle right;
	public JetColor borderColor;
	public JetBoolean drawShadow;
	public JetColor shadowColor;
	public JetColor patternColor;
	public JetColor fontColor;
	public JetFont fontName;
	public JetUnitNumber fontSize;
	public JetBoolean bold;
	public JetBoolean italic;
	public JetBoolean strikeout;
	public JetBoolean underline;
	public JetEnumeration align;
	public JetEnumeration patternStyle;
	public JetUnitNumber maxWidth;
	public JetBoolean autoFit;
	public JetBoolean wordWrap;

	public JetStyleField() {
		borderWidth = new JetRptLineWidth(this, "BorderWidth");
		top = new JetRptBorderStyle(this, "TopLine");
		bottom = new JetRptBorderStyle(this, "BottomLine");
		left = new JetRptBorderStyle(this, "LeftLine");
		right = new JetRptBorderStyle(this, "RightLine");

		borderColor = new JetColor(this, "BorderColor", Color.black);

		// Created without a starting value; it is set to false further down.
		drawShadow = new JetBoolean(this, "Shadow");

		shadowColor = new JetColor(this, "ShadowColor", Color.black);

		patternColor = new JetColor(this, "PatternColor", Color.black, false);

		fontColor = new JetColor(this, "Foreground", Color.black);

		fontName = new JetFont(this, "FontFace");

		fontSize = new JetUnitNumber(this, "FontSize");

		bold = new JetBoolean(this, "Bold", false);

		italic = new JetBoolean(this, "Italic", false);

		strikeout = new JetBoolean(this, "StrikeOut", false);

		underline = new JetBoolean(this, "Underline", false);

		align = new JetEnumeration(this, "Alignment");

		patternStyle = new JetEnumeration(this, "PatternStyle");

		// MaxWidth starts at 0.
		maxWidth = new JetUnitNumber(this, "MaxWidth", 0);

		autoFit = new JetBoolean(this, "AutoFit", false);

		wordWrap = new JetBoolean(this, "WordWrap", false);

		// Each side line is set to 1 here and reset to 0 once the pattern list is built, so after
		// construction the value is 0.
		top.set(new Integer(1));
		bottom.set(new Integer(1));
		left.set(new Integer(1));
		right.set(new Integer(1));

		drawShadow.set(false);
		shadowColor.set(Color.black);

		addPropertyGroup("Border");

		addPropertyToGroup("BorderWidth", "Border");
		addPropertyToGroup("TopLine", "Border");
		addPropertyToGroup("BottomLine", "Border");
		addPropertyToGroup("LeftLine", "Border");
		addPropertyToGroup("RightLine", "Border");
		addPropertyToGroup("Shadow", "Border");
		addPropertyToGroup("BorderColor", "Border");
		addPropertyToGroup("ShadowColor", "Border");

		// Only the eight Border properties are locked at this point. The thirteen others are
		// locked at the end of the constructor.
		borderWidth.setCanChangeByOthers(false);
		top.setCanChangeByOthers(false);
		bottom.setCanChangeByOthers(false);
		left.setCanChangeByOthers(false);
		right.setCanChangeByOthers(false);
		borderColor.setCanChangeByOthers(false);
		drawShadow.setCanChangeByOthers(false);
		shadowColor.setCanChangeByOthers(false);

		// Pattern names map to codes 0 to 5, and the style starts at 0, which is None.
		patternStyle.add("None", new Integer(0));
		patternStyle.add("Percent50", new Integer(1));
		patternStyle.add("Horizontal", new Integer(2));
		patternStyle.add("Vertical", new Integer(3));
		patternStyle.add("Hatch", new Integer(4));
		patternStyle.add("Slash", new Integer(5));
		patternStyle.set(new Integer(0));
		top.set(new Integer(0));
		bottom.set(new Integer(0));
		left.set(new Integer(0));
		right.set(new Integer(0));
		// The default font size is 0.125 inch, or 9 points at 72 points per inch, converted to the
		// toolkit's unit by Unit.convertInchToUnit.
		fontSize
			.setUnitValue(Unit.convertInchToUnit(0.125));
		// Codes 1 to 9 run left, centre, right across the top, centre and bottom rows (1 LeftTop,
		// 5 CenterCenter, 9 RightBottom). The justify choices take 10, 11 and 12 for those three
		// rows.
		align.add("LeftTop", new Integer(1));
		align.add("CenterTop", new Integer(2));
		align.add(
			"RightTop",
			new Integer(3));
		align.add("JustifyTop", new Integer(10));
		align.add(
			"LeftCenter",
			new Integer(4));
		align.add(
			"CenterCenter",
			new Integer(5));
		align.add(
			"RightCenter",
			new Integer(6));
		align.add(
			"JustifyCenter",
			new Integer(11));
		align.add(
			"LeftBottom",
			new Integer(7));
		align.add(
			"CenterBottom",
			new Integer(8));
		align.add(
			"RightBottom",
			new Integer(9));
		align.add(
			"JustifyBottom",
			new Integer(12));
		// Selected by name, which picks code 5.
		align.set("CenterCenter");

		addPropertyGroup("Pattern");
		addPropertyGroup("TextFormat");

		addPropertyToGroup("FontFace", "TextFormat");
		addPropertyToGroup("PatternColor", "Pattern");
		addPropertyToGroup("Foreground", "Color");
		addPropertyToGroup("PatternStyle", "Pattern");
		addPropertyToGroup("FontSize", "TextFormat");
		addPropertyToGroup("Bold", "TextFormat");
		addPropertyToGroup("Italic", "TextFormat");
		addPropertyToGroup("StrikeOut", "TextFormat");
		addPropertyToGroup("Underline", "TextFormat");
		addPropertyToGroup("Alignment", "TextFormat");
		addPropertyToGroup("AutoFit", "TextFormat");
		addPropertyToGroup("MaxWidth", "TextFormat");
		addPropertyToGroup("WordWrap", "TextFormat");
		// This locks the thirteen non-border properties, matching the earlier border block.
		patternColor.setCanChangeByOthers(false);
		fontColor.setCanChangeByOthers(false);
		fontName.setCanChangeByOthers(false);
		fontSize.setCanChangeByOthers(false);
		bold.setCanChangeByOthers(false);
		italic.setCanChangeByOthers(false);
		strikeout.setCanChangeByOthers(false);
		underline.setCanChangeByOthers(false);
		align.setCanChangeByOthers(false);
		patternStyle.setCanChangeByOthers(false);
		maxWidth.setCanChangeByOthers(false);
		autoFit.setCanChangeByOthers(false);
		wordWrap.setCanChangeByOthers(false);
	}

}
