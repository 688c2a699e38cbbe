/*
 * Checks the property sets that style templates carry. Each template lists its properties in a
 * fixed order, sorts them into named property groups and sets their defaults. Subclasses of the
 * field template reorder the inherited groups, replace properties by name and add groups of their
 * own. The helpers read group names, a group's property names and a property's text through
 * JetObject lookups, which the last test uses to check every group entry against its template.
 */
package jet.report.style;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import guitools.toolkit.Unit;
import jet.controls.JetObject;
import jet.controls.JetPropertyGroup;
import org.junit.jupiter.api.Test;

class JetStyleTemplateTest {
	/**
	 * Collects the group names in the order getPropertyGroups gives them.
	 */
	static List<String> groups(JetObject o) {
		Vector names = new Vector();
		for (Object g : o.getPropertyGroups())
			names.add(((JetPropertyGroup) g).getName());
		return names;
	}

	static List<String> group(JetObject o, String name) {
		return o.getPropertyGroup(name).getPropertyNames();
	}

	static String text(JetObject o, String prop) {
		return o.nameToProperty(prop).toString();
	}

	@Test
	void fieldCarriesItsPropertiesDefaultsAndGroups() {
		JetStyleField f = new JetStyleField();
		// Property order follows the keys of getProperties. Shadow comes after BorderColor here,
		// while the Border group puts it before.
		assertEquals(Arrays.asList("Background", "BorderWidth", "TopLine", "BottomLine", "LeftLine", "RightLine",
				"BorderColor", "Shadow", "ShadowColor", "PatternColor", "Foreground", "FontFace", "FontSize", "Bold",
				"Italic", "StrikeOut", "Underline", "Alignment", "PatternStyle", "MaxWidth", "AutoFit", "WordWrap"),
				Collections.list(f.getProperties().keys()));
		assertEquals(Arrays.asList("Color", "Border", "Pattern", "TextFormat"), groups(f));
		assertEquals(Arrays.asList("Background", "Foreground"), group(f, "Color"));
		assertEquals(Arrays.asList("BorderWidth", "TopLine", "BottomLine", "LeftLine", "RightLine", "Shadow",
				"BorderColor", "ShadowColor"), group(f, "Border"));
		assertEquals(Arrays.asList("FontFace", "FontSize", "Bold", "Italic", "StrikeOut", "Underline", "Alignment",
				"AutoFit", "MaxWidth", "WordWrap"), group(f, "TextFormat"));
		assertEquals(Color.white, f.backColor.get());
		assertEquals("None", text(f, "TopLine"));
		assertEquals(0, f.top.intValue());
		// Alignment stores 5 as its value and shows it as CenterCenter.
		assertEquals(5, f.align.getNormalObject());
		assertEquals("CenterCenter", text(f, "Alignment"));
		// The default font size is an eighth of an inch, held in units.
		assertEquals(Unit.convertInchToUnit(0.125), f.fontSize.getUnit());
		assertEquals(Boolean.FALSE, f.drawShadow.getNormalObject());
		assertEquals("None", text(f, "PatternStyle"));
	}

	@Test
	void subclassesReshapeTheInheritedGroups() {
		JetStyleLabel l = new JetStyleLabel();
		// The label puts TextFormat first and Text at its head.
		assertEquals("TextFormat", groups(l).get(0));
		assertEquals("Text", group(l, "TextFormat").get(0));
		assertEquals("TimesRoman", text(l, "FontFace"));

		JetStyleCrossTab c = new JetStyleCrossTab();
		assertEquals("Total", c.text.get());
		assertEquals("Text", group(c, "TextFormat").get(0));
		assertFalse(group(c, "TextFormat").contains("AutoFit"));
		assertEquals(-1, c.boundaryValue.get());
		// The re-made BorderColor replaces the field's one under the same name.
		assertSame(c.borderColor, c.nameToProperty("BorderColor"));
		// The cross tab ends with 30 properties, and the replaced BorderColor counts once.
		assertEquals(30, c.getProperties().size());
		assertEquals("CrossTabProperty", groups(c).get(groups(c).size() - 1));

		JetStyleMediaField m = new JetStyleMediaField();
		assertFalse(groups(m).contains("TextFormat"));
		// Without TextFormat, the media field keeps AutoFit in an Others group.
		assertEquals(Arrays.asList("AutoFit"), group(m, "Others"));

		JetStylePage p = new JetStylePage();
		// pageType holds an index into Unit's paper names, A4 by default, and each margin defaults
		// to half an inch.
		assertEquals(Arrays.asList(Unit.getPaperNames()).indexOf("A4"), p.pageType.getNormalObject());
		assertEquals("Portrait", text(p, "Orientation"));
		for (String margin : new String[] { "LeftMargin", "TopMargin", "RightMargin", "BottomMargin" })
			assertEquals(Unit.convertInchToUnit(0.5), p.nameToProperty(margin).getNormalObject());
		// The Margin group orders the margins top, left, bottom, right.
		assertEquals(Arrays.asList("TopMargin", "LeftMargin", "BottomMargin", "RightMargin"), group(p, "Margin"));

		assertEquals(Unit.convertPixelToUnit(20), new JetStyleRoundBox().cornerFactor.getUnit());
		assertEquals("Solid", text(new JetStyleLine(), "LineStyle"));
		JetStyleArcShape a = new JetStyleArcShape();
		assertEquals(Arrays.asList("Color", "BoxProperty", "ArcProperty"), groups(a));
		assertEquals("Solid", text(a, "BorderStyle"));
		assertNull(new JetStyleArea().fillColor.get());
	}

	@Test
	void everyGroupEntryNamesAPropertyOfItsTemplate() {
		JetObject[] all = { new JetStyleArcShape(), new JetStyleArea(), new JetStyleChartPlatform(),
				new JetStyleColumn(), new JetStyleCrossTab(), new JetStyleField(), new JetStyleGTBox(),
				new JetStyleLabel(), new JetStyleLine(), new JetStyleMediaField(), new JetStylePage(),
				new JetStylePicture(), new JetStyleRoundBox(), new JetStyleSection(), new JetStyleTable(),
				new JetStyleTextObject() };
		// Every entry of every group must resolve through nameToProperty, and the message names
		// the template, group and entry that fail.
		for (JetObject o : all)
			for (String g : groups(o))
				for (String p : group(o, g))
					assertNotNull(o.nameToProperty(p), o.getClass().getSimpleName() + " " + g + "/" + p);
	}
}
