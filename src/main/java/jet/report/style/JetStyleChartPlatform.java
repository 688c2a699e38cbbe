/*
 * Style for a chart's platform area, covering the border pen, fill, insets, background and
 * texture. Each setting is a property owned by this object and registered under the name passed to
 * its constructor. Every property goes into a single Platform group, and all nineteen are then
 * flagged with setCanChangeByOthers(false). Grouping goes by those string names, so renaming a
 * property means changing both its constructor call and its addPropertyToGroup call.
 */
package jet.report.style;

import java.awt.Color;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetEnumeration;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.report.JetRptChartBorderStyle;
import jet.report.JetRptLineWidth;

public class JetStyleChartPlatform extends JetObject {

	/**
	 * Border properties
	 */
	public JetRptChartBorderStyle borderStyle;
	/**
	 * The pen style, end cap and joint choice lists get no entries in this class.
	 */
	public JetEnumeration penStyle;
	public JetColor penColor;
	public JetRptLineWidth penThickness;
	public JetEnumeration endCaps;
	public JetEnumeration lineJoint;
	/**
	 * This is registered under the name Outline, not Outlined, so group calls must use that name.
	 */
	public JetBoolean outlined;
	public JetBoolean variabledDash;
	/**
	 * Starts at 0 through the constructor argument, while bgTrans gets no explicit starting value.
	 */
	public JetNumber borderTrans;

	/**
	 * Fill properties
	 */
	public JetEnumeration fillPattern;
	public JetNumber bgTrans;
	/**
	 * Inset properties
	 */
	public JetNumber top;
	public JetNumber left;
	public JetNumber right;
	public JetNumber bottom;

	public JetColor bgColor;

	/**
	 * The texture pair starts as black on white, unlike the pen and background colours, which
	 * start as null.
	 */
	public JetEnumeration textureStyle;
	public JetColor tForeColor;
	public JetColor tBackColor;

	public JetStyleChartPlatform() {
		borderStyle = new JetRptChartBorderStyle(this, "BorderStyle");
		penStyle = new JetEnumeration(this, "PenStyle");
		penColor = new JetColor(this, "PenColor",null,true);
		penThickness = new JetRptLineWidth(this, "PenThickness");
		endCaps = new JetEnumeration(this, "EndCaps");
		lineJoint = new JetEnumeration(this, "LineJoint");
		outlined = new JetBoolean(this, "Outline", false);
		variabledDash = new JetBoolean(this, "VariabledDash", false);
		borderTrans = new JetNumber(this, "BorderTransparency", 0);

		fillPattern = new JetEnumeration(this, "FillPattern");
		bgTrans = new JetNumber(this, "BackgroundTransparency");

		// The four insets are created with no explicit starting value.
		top = new JetNumber(this, "Top");
		left = new JetNumber(this, "Left");
		right = new JetNumber(this, "Right");
		bottom = new JetNumber(this, "Bottom");

		bgColor = new JetColor(this, "BackgroundColor",null,true);
		textureStyle = new JetEnumeration(this, "TextureStyle");
		tForeColor = new JetColor(this, "TextureForeColor",Color.black,true);
		tBackColor = new JetColor(this, "TextureBackColor",Color.white,true);

		// Properties are added to the one group in the order listed below.
		addPropertyGroup("Platform");
		addPropertyToGroup("BorderStyle", "Platform");
		addPropertyToGroup("PenStyle", "Platform");
		addPropertyToGroup("PenColor", "Platform");
		addPropertyToGroup("PenThickness", "Platform");
		addPropertyToGroup("EndCaps", "Platform");
		addPropertyToGroup("LineJoint", "Platform");
		addPropertyToGroup("Outline", "Platform");
		addPropertyToGroup("VariabledDash", "Platform");
		addPropertyToGroup("BorderTransparency", "Platform");
		addPropertyToGroup("FillPattern", "Platform");
		addPropertyToGroup("BackgroundTransparency", "Platform");
		addPropertyToGroup("Top", "Platform");
		addPropertyToGroup("Left", "Platform");
		addPropertyToGroup("Right", "Platform");
		addPropertyToGroup("Bottom", "Platform");
		addPropertyToGroup("BackgroundColor", "Platform");
		addPropertyToGroup("TextureStyle", "Platform");
		addPropertyToGroup("TextureForeColor", "Platform");
		addPropertyToGroup("TextureBackColor", "Platform");
		// The lock runs after grouping and covers the same nineteen properties that were grouped
		// above.
		borderStyle.setCanChangeByOthers(false);
		penStyle.setCanChangeByOthers(false);
		penColor.setCanChangeByOthers(false);
		penThickness.setCanChangeByOthers(false);
		endCaps.setCanChangeByOthers(false);
		lineJoint.setCanChangeByOthers(false);
		outlined.setCanChangeByOthers(false);
		variabledDash.setCanChangeByOthers(false);
		borderTrans.setCanChangeByOthers(false);
		fillPattern.setCanChangeByOthers(false);
		bgTrans.setCanChangeByOthers(false);
		top.setCanChangeByOthers(false);
		left.setCanChangeByOthers(false);
		right.setCanChangeByOthers(false);
		bottom.setCanChangeByOthers(false);
		bgColor.setCanChangeByOthers(false);
		textureStyle.setCanChangeByOthers(false);
		tForeColor.setCanChangeByOthers(false);
		tBackColor.setCanChangeByOthers(false);
	}

}
