/*
 * Writes a small style tree to a file and checks that XMLToObject, ReportLoader and JetCReader
 * each rebuild the same tree, then that each reader fails on a missing file and ReportLoader on a
 * non-XML file. Trees are compared recursively by class, instance name, property names in order
 * and values, child order and parent links.
 */
package jet.jetc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import jet.report.style.JetStyleArea;
import jet.report.style.JetStyleField;
import jet.report.style.JetStyleNode;
import jet.report.style.JetStylePage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectTreeFileTest {
	@TempDir
	Path dir;

	/**
	 * Builds a root with two categories, the first holding a field style with several set
	 * properties, an area style and a page style; the font name carries XML special characters and
	 * an extra string property is attached through its constructor.
	 */
	static JetStyleNode styleTree() {
		JetStyleNode root = new JetStyleNode("Default", JetStyleNode.ROOT);
		root.setInstName("Default");
		JetStyleNode cat = new JetStyleNode("Field", JetStyleNode.CATEGORY);
		cat.setInstName("Field");
		root.add(cat);
		root.add(new JetStyleNode("Page", JetStyleNode.CATEGORY));
		JetStyleField blue = new JetStyleField();
		blue.setInstName("Blue");
		blue.backColor.set(Color.blue);
		blue.bold.set(true);
		blue.align.set("RightBottom");
		blue.top.set(Integer.valueOf(2));
		blue.patternStyle.set(Integer.valueOf(7));
		blue.fontName.set("Courier <New> & \"Mono\"");
		new JetString(blue, "~~dbfielddatatype").setString("12");
		cat.add(blue);
		cat.add(new JetStyleArea());
		JetStylePage page = new JetStylePage();
		page.leftmargin.setUnitValue(1234);
		page.pageType.set("Letter");
		cat.add(page);
		return root;
	}

	static void assertSameTree(JetObject want, JetObject got) {
		assertEquals(want.getClass(), got.getClass());
		assertEquals(want.getInstName(), got.getInstName());
		// Property names must match in their stored order, not just as sets.
		assertEquals(Collections.list(want.getProperties().keys()), Collections.list(got.getProperties().keys()));
		for (Object name : want.getProperties().keySet()) {
			JetProperty w = want.nameToProperty((String) name), g = got.nameToProperty((String) name);
			assertEquals(w.getClass(), g.getClass(), (String) name);
			assertEquals(w.getNormalObject(), g.getNormalObject(), (String) name);
		}
		Vector wc = want.getChildren(), gc = got.getChildren();
		assertEquals(wc.size(), gc.size());
		for (int i = 0; i < wc.size(); i++) {
			assertSame(got, ((JetObject) gc.get(i)).getParent());
			assertSameTree((JetObject) wc.get(i), (JetObject) gc.get(i));
		}
		// Every loaded node must also have finished initialisation.
		assertTrue(got.isAfterInit());
	}

	@Test
	void treeComesBackThroughEachReader() throws Exception {
		JetStyleNode tree = styleTree();
		String file = dir.resolve("Default.sle").toString();
		new ObjectToXML(tree, file);

		assertSameTree(tree, (JetObject) XMLToObject.toObject(file));
		JetStyleNode loaded = (JetStyleNode) new ReportLoader(file).loadObject();
		assertSameTree(tree, loaded);
		assertEquals("Field", ((JetObject) loaded.findStlbyType("Field").get(0)).getInstName());
		JetCReader reader = new JetCReader(true);
		assertSameTree(tree, (JetObject) reader.read(file));
		// The reader reports the version that ObjectToXML writes.
		assertEquals(ObjectToXML.VERSION, reader.getVersion());
	}

	@Test
	void unreadableFilesFail() throws Exception {
		String missing = dir.resolve("none.sle").toString();
		assertThrows(ReadFailureException.class, () -> new ReportLoader(missing).loadObject());
		assertThrows(Exception.class, () -> XMLToObject.toObject(missing));
		assertThrows(Exception.class, () -> new JetCReader(true).read(missing));

		// The file has a header line but no XML body, and ReportLoader must still report a
		// ReadFailureException.
		Path text = Files.writeString(dir.resolve("plain.stl"), "JetC 65541\nnot xml\n");
		assertThrows(ReadFailureException.class, () -> new ReportLoader(text.toString()).loadObject());
	}
}
