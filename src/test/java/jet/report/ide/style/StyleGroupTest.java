/*
 * Checks how a style group applies its styles to a report item. apply adds to a DoAction parent
 * one PropertyAtomicDoAction for each matching style, holding the style properties the item also
 * has. Border widths are taken less the item's own width, and the style's name is stored under
 * Style. Groups and styles live in static maps keyed by lower-case names, which are filled from
 * the template path by initSystemGroups. For that reason, tests that add entries remove them in
 * finally blocks and restore Env.templatePath.
 */
package jet.report.ide.style;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import jet.Env;
import jet.controls.JetString;
import jet.controls.editor.DoAction;
import jet.controls.editor.PropertyAtomicDoAction;
import jet.report.JetRptField;
import jet.report.JetRptTextObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StyleGroupTest {
	/**
	 * A fresh editable field, whose one-pixel border width of 80 units is taken off every border
	 * width a style applies.
	 */
	static JetRptField field() {
		JetRptField item = new JetRptField();
		item.setEditable();
		return item;
	}

	@Test
	void appliesTheShippedGroup() {
		// The shipped group is looked up by its lower-case key.
		StyleGroup g = (StyleGroup) StyleGroup.loadedGroups.get("report");
		DoAction parent = new DoAction();
		JetRptField item = field();
		g.apply(parent, item);
		assertEquals(1, parent.getAtomicActions().size());
		PropertyAtomicDoAction a = (PropertyAtomicDoAction) parent.getAtomicActions().get(0);
		assertSame(item, a.getTarget());
		// Five properties: the four border and shadow values that the field shares with the style,
		// plus Style naming it.
		assertEquals(5, a.getPropertiesName().size());
		assertEquals("80", a.getPropertyValue("BorderWidth")); // 160 less the item's one pixel
		assertEquals("Double", a.getPropertyValue("BottomLine"));
		assertEquals("#000080", a.getPropertyValue("BorderColor"));
		assertEquals("true", a.getPropertyValue("Shadow"));
		assertEquals("title", a.getPropertyValue("Style"));
		// Style names are looked up without regard to case.
		assertSame(StyleGroup.getStyle("title"), StyleGroup.getStyle("TITLE"));

		DoAction other = new DoAction();
		JetRptTextObject text = new JetRptTextObject();
		text.setEditable();
		g.apply(other, text);
		// A text object shares none of the style's properties, so the group adds nothing to the
		// parent.
		assertTrue(other.getAtomicActions().isEmpty());
	}

	@Test
	void styleAppliesOffsetsFromEitherUnitFormat() {
		Style s = new Style();
		new JetString(s, "BorderWidth").set("65535");
		new JetString(s, "Unrelated").set("x");
		DoAction parent = new DoAction();
		s.setJetCVer(65540); // older files hold 65535 to the inch
		// With version 65540, 65535 is one inch, which becomes 5760 units here, and the field's 80
		// is then taken off.
		assertEquals(String.valueOf(5760 - 80), s.apply(parent, field()).getPropertyValue("BorderWidth"));
		s.setJetCVer(0);
		// With version 0 the value is taken as it is, 65535 - 80, and Unrelated is dropped because
		// the field has no such property.
		PropertyAtomicDoAction a = s.apply(parent, field());
		assertEquals(List.of("BorderWidth"), a.getPropertiesName());
		assertEquals(String.valueOf(65535 - 80), a.getPropertyValue("BorderWidth"));
		assertEquals(2, parent.getAtomicActions().size());
		// Nothing in common: no action, and the parent is left as it was.
		assertNull(s.apply(parent, new JetRptTextObject()));
		assertEquals(2, parent.getAtomicActions().size());
	}

	@Test
	void styleNamingAColumnTypeNeedsThatType() {
		Style s = new Style();
		// styleClassType together with a ~~dbfielddatatype entry limits the style to items of that
		// class whose own ~~dbfielddatatype holds the same text.
		s.styleClassType.set(JetRptField.class.getName());
		new JetString(s, "~~dbfielddatatype").set("12");
		new JetString(s, "Shadow").set("true");
		StyleGroup.styles.put("varchars", s);
		try {
			StyleGroup g = new StyleGroup();
			// The group names the style by a property in mixed case, while the styles map holds it
			// in lower case.
			new JetString(g, "Varchars");
			JetRptField item = field();
			DoAction parent = new DoAction();
			g.apply(parent, item);
			// The field has no column type yet, so the style is skipped and nothing is added.
			assertTrue(parent.getAtomicActions().isEmpty());
			new JetString(item, "~~dbfielddatatype").set("12");
			g.apply(parent, item);
			assertEquals("varchars", ((PropertyAtomicDoAction) parent.getAtomicActions().get(0)).getPropertyValue("Style"));
		} finally {
			StyleGroup.styles.remove("varchars");
		}
	}

	@Test
	void groupLoadsStylesNamedInAnyCase(@TempDir Path dir) throws Exception {
		assertNotNull(StyleGroup.loadedGroups.get("report")); // the shipped library is loaded first
		String keep = Env.templatePath;
		// Copies a shipped style under a new file name into a temporary template folder, next to a
		// group file that names it under a mixed-case property.
		Files.copy(Path.of(keep, "Title.stl"), dir.resolve("Heading.stl"));
		Files.writeString(dir.resolve("Mixed.grp"), "<object class=\"jet.report.ide.style.StyleGroup\">"
				+ "<property name=\"styleGroupName\">Mixed</property>"
				+ "<property name=\"BigHeading\">Heading.stl</property></object>");
		Env.templatePath = dir.toString() + File.separator;
		try {
			// initSystemGroups reads the group file from the changed template path and registers
			// both the group and its style under lower-case keys.
			StyleGroup.initSystemGroups();
			DoAction parent = new DoAction();
			((StyleGroup) StyleGroup.loadedGroups.get("mixed")).apply(parent, field());
			assertEquals("bigheading", ((PropertyAtomicDoAction) parent.getAtomicActions().get(0)).getPropertyValue("Style"));
		} finally {
			Env.templatePath = keep;
			StyleGroup.loadedGroups.remove("mixed");
			StyleGroup.styles.remove("bigheading");
		}
	}
}
