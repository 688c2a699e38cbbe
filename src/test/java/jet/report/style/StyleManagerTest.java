/*
 * Checks how StyleManager browses a style library of groups, categories and styles. The library is
 * read from an index file plus one .sle file per group under the template folder. getStlProperties
 * gives a style's stored values by name, matches category and style names without regard to case,
 * and gives an empty table for any name it cannot find. Loaded groups are held in loadedRoots up
 * to the count given to the constructor. Loading one more group drops the least recently used one,
 * and a dropped group is read again when it is next asked for.
 */
package jet.report.style;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;
import java.util.Set;

import jet.Env;
import jet.controls.JetObject;
import jet.report.JetRptArcShape;
import jet.report.JetRptField;
import jet.report.JetRptGTBox;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptTextObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StyleManagerTest {
	@Test
	void browsesTheShippedLibrary() {
		// The argument 2 caps how many groups stay loaded.
		StyleManager m = new StyleManager(2);
		assertArrayEquals(new String[] { "Default" }, m.getGroupNames());
		assertArrayEquals(new String[] { "Field", "Text Object" }, m.getCateNames("Default"));
		assertArrayEquals(new String[] { "Blue" }, m.getStlNames("Default", "Field"));
		Hashtable p = m.getStlProperties("Default", "Field", "Blue");
		// All 22 field properties come back as stored values: colours as Color, flags as Boolean
		// and numbers as Integer.
		assertEquals(22, p.size());
		assertEquals(Color.blue, p.get("Background"));
		assertEquals(Boolean.TRUE, p.get("Bold"));
		assertEquals(5, p.get("Alignment"));
		assertEquals(720, p.get("FontSize"));
		// Category and style names match whatever their case.
		Hashtable boxed = m.getStlProperties("Default", "text object", "BOXED");
		assertEquals(160, boxed.get("BorderWidth"));
		assertEquals(1, boxed.get("TopLine"));
		assertTrue(m.getStlProperties("Nope", "Field", "Blue").isEmpty());
		assertTrue(m.getStlProperties("Default", "Nope", "Blue").isEmpty());
		assertTrue(m.getStlProperties("Default", "Field", "Nope").isEmpty());

		// getCatName maps an item's class to its category name, and gives null for a plain
		// JetObject.
		assertEquals("Field", m.getCatName(new JetRptField()));
		assertEquals("Text Object", m.getCatName(new JetRptTextObject()));
		assertEquals("ArcShape", m.getCatName(new JetRptArcShape()));
		assertEquals("RoundBox", m.getCatName(new JetRptRoundBoxShape()));
		assertEquals("Box&Oval", m.getCatName(new JetRptGTBox()));
		assertEquals("Page", m.getCatName(new JetRptPagePanel()));
		assertEquals("Section", m.getCatName(new JetRptParallelDetailPanel()));
		assertNull(m.getCatName(new JetObject()));
	}

	/**
	 * Builds index XML for a group with one Field category holding a Blue style.
	 */
	static String group(String name) {
		String node = "<object class=\"jet.report.style.StlNamingNode\" name=\"";
		return node + name + "\">" + node + "Field\">" + node + "Blue\"/></object></object>";
	}

	@Test
	void keepsTheLastUsedGroupsAndReloadsOthers(@TempDir Path home) throws Exception {
		String keep = Env.templatePath; // Env reads reporthome once, before it is changed here
		Path dir = Files.createDirectories(home.resolve("template"));
		String sle = Files.readString(Path.of(keep, "Default.sle"));
		Files.writeString(dir.resolve("StyleIndex.idx"), "<object class=\"jet.report.style.StlNamingNode\">"
				+ group("Default") + group("Other") + group("Third") + "</object>");
		for (String g : new String[] { "Default", "Other", "Third" })
			Files.writeString(dir.resolve(g + ".sle"), sle.replace("name=\"Default\"", "name=\"" + g + "\""));
		// reporthome points StyleManager at the temporary folder, and the old value is put back or
		// cleared in finally.
		String old = System.setProperty("reporthome", home.toString());
		try {
			StyleManager m = new StyleManager(2);
			assertArrayEquals(new String[] { "Default", "Other", "Third" }, m.getGroupNames());
			m.getStlProperties("Default", "Field", "Blue");
			// The loaded Default root is kept to check later that it was not read again.
			Object first = m.loadedRoots.get("Default");
			// The sleeps space the uses apart in time, so the order of recent use is clear.
			Thread.sleep(20);
			m.getStlProperties("Other", "Field", "Blue");
			Thread.sleep(20);
			assertEquals(Color.blue, m.getStlProperties("Default", "Field", "Blue").get("Background"));
			Thread.sleep(20);
			m.getStlProperties("Third", "Field", "Blue");
			// Default was used more recently than Other, so it stays when Third loads.
			assertEquals(Set.of("Default", "Third"), m.loadedRoots.keySet());
			assertSame(first, m.loadedRoots.get("Default"));
			Thread.sleep(20);
			assertEquals(Color.blue, m.getStlProperties("Other", "Field", "Blue").get("Background"));
			// Reloading Other drops Default, which is now the least recently used.
			assertEquals(Set.of("Other", "Third"), m.loadedRoots.keySet());
		} finally {
			if (old == null)
				System.clearProperty("reporthome");
			else
				System.setProperty("reporthome", old);
		}
	}
}
