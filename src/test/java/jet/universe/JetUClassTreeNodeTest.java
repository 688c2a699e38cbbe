/*
 * Tests the class tree: the built-in report classes, and user classes derived from them. A derived
 * class is stored as a .jcls file next to the current universe's catalog file and hangs under its
 * built-in parent. It can then be found by name from the root and removed again. Invalid names and
 * built-ins that cannot be derived both yield null, and the reason is written into the supplied
 * buffer.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jet.Env;
import jet.JResource;
import jet.jetc.ReportLoader;

class JetUClassTreeNodeTest {
	@Test
	void userClassesDerivedFromShippedBuiltIns(@TempDir Path dir) throws Exception {
		JetUUniverse u = new JetUUniverse();
		u.setFilePath(dir.resolve("sales.cat").toString());
		// The universe must be current before deriving, because the .jcls path is taken from its
		// catalog directory, here the temporary dir.
		JetUUniverse.SetCurrentUniverse(u);

		Vector all = JetUBuildInClassNode.getAllBuildIn();
		assertEquals(27, all.size());
		String names = "";
		for (Object n : all)
			names += ((JetUBuildInClassNode) n).getName() + " ";
		assertTrue(names.startsWith("Text Chart CrossTab Section GroupSort Subreport Line Box "), names);
		assertTrue(names.endsWith(" Image PrintDate PrintTime FetchDate FetchTime RecordNumber TotalRecords "
				+ "TotalFetchedRecords GroupName GroupNumber TotalGroupNumber PageNumber TotalPageNumber SQLStatement PageNofM "), names);
		// Position 7 in the fixed order is Box, counting Text as 0, so the derived class below has
		// a drawing superclass.
		JetUBuildInClassNode box = (JetUBuildInClassNode) all.elementAt(7);
		assertEquals(JetUBuildInClassNode.drawsTag, box.getBuildType());
		assertEquals(JetUBuildInClassNode.specialFieldsTag, ((JetUBuildInClassNode) all.elementAt(20)).getBuildType());

		JetUUserDefinedClassNode root = new JetUUserDefinedClassNode("Root", "");
		root.add(box);
		StringBuffer sb = new StringBuffer();
		// Success returns the new node; on failure it returns null and the error text goes into
		// sb, which is why sb is the assertion message.
		JetUUserDefinedClassNode mine = box.addDerivedClass("MyBox", "mine", sb);
		assertNotNull(mine, sb.toString());
		File file = dir.resolve("MyBox.jcls").toFile();
		assertEquals(file.getPath(), mine.getFullJetcFile());
		assertSame(box, mine.getParent());
		// The written .jcls file loads back as an object of the same class as a fresh built-in Box
		// instance.
		assertEquals(box.getInstance(sb).getClass(), new ReportLoader(file.getPath()).loadObject().getClass());
		// Lookup by name ignores case: mybox finds MyBox.
		assertSame(mine, root.getClassByName("mybox"));
		// Box and MyBox both count as classes under the root.
		assertEquals(2, root.getClasses().size());
		assertEquals(JetUBuildInClassNode.drawsTag, mine.getBuildSuperType());

		// Removing returns the removed node and also deletes its .jcls file.
		assertSame(mine, box.removeClass(mine));
		assertFalse(file.exists());
		assertNull(root.getClassByName("MyBox"));

		// A name that begins with a digit is rejected before any child or file is created.
		assertNull(box.addDerivedClass("2Sales", "", sb));
		assertEquals(0, box.getChildren().size());
		JetUBuildInClassNode oval = (JetUBuildInClassNode) all.elementAt(10);
		sb.setLength(0);
		// Deriving is refused for the built-in at position 10, Oval; sb is cleared first so it
		// holds only this refusal's message.
		assertNull(oval.addDerivedClass("MyOval", "", sb));
		assertEquals(JResource.getMessage("CAT_11", "Oval", Env.templatePath), sb.toString());
		assertTrue(JetUClassTreeNode.isValidClassName("Sales_2"));
		assertFalse(JetUClassTreeNode.isValidClassName("2Sales"));
	}
}
