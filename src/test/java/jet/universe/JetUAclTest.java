/*
 * Tests the resource that wraps a single ACL. The helper builds that ACL from a small user/role
 * text file. One test runs the ACL through XML export and import into a resource with another
 * name. The other test checks the policy field names, cloning and a full XML round trip of the
 * resource itself.
 */
package jet.universe;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import jet.acl.JetAcl;
import jet.acl.JetAclEntry;
import jet.acl.JetPermission;
import jet.acl.JetPolicy;
import jet.acl.JetUser;
import jet.export.xml.ObjectToXML;
import jet.export.xml.XMLToObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JetUAclTest {
	@TempDir
	Path dir;

	/**
	 * Builds a resource whose ACL comes from text, with one USER line for each user and one ROLE
	 * line for the role's members and admin flag.
	 */
	JetUAcl sales() throws Exception {
		Path txt = dir.resolve("sales.txt");
		// Alice only gets admin status through the staff role marked admin=true, which the admin
		// assertion below depends on.
		Files.writeString(txt, "USER alice roles=staff\nUSER bob\nROLE staff users=alice admin=true\n");
		JetUAcl ua = new JetUAcl("SalesACL");
		ua.importTXTAsACL(txt.toString());
		return ua;
	}

	/**
	 * Looks up the ACL entry of a user by name, so that tests can attach permissions to it.
	 */
	static JetAclEntry entry(JetAcl acl, String user) {
		return acl.getAclEntry((JetUser) acl.getUser(user));
	}

	@Test
	void filesThroughTheResource() throws Exception {
		JetUAcl ua = sales();
		assertEquals("SalesACL", ua.getAcl().getName());
		assertEquals(1, ua.getChildren().size());
		assertTrue(ua.getAcl().isAdminUser("alice"));
		entry(ua.getAcl(), "bob").add(new JetPermission(new JetPolicy("Rep = 'x'")));
		String xml = dir.resolve("acl.xml").toString();
		ua.exportACLToXML(xml);
		JetUAcl ub = new JetUAcl("Other");
		// Importing keeps the importing resource's own name, Other, instead of the SalesACL name
		// stored in the file, while the contents still equal the source.
		ub.importXMLAsACL(xml);
		assertEquals("Other", ub.getAcl().getName());
		assertTrue(ub.getAcl().equalsTo(ua.getAcl()));
		assertEquals(Arrays.asList(ub.getAcl()), ub.getChildren());
	}

	@Test
	void catalogResource() throws Exception {
		JetUAcl ua = sales();
		JetAcl acl = ua.getAcl();
		entry(acl, "alice").add(new JetPermission(new JetPolicy("Region = 'East' AND @Rep = 'a'")));
		entry(acl, "alice").add(new JetPermission());
		entry(acl, "bob").add(new JetPermission(new JetPolicy("REGION <> 'West' AND rep = 'x' OR Amount > 3")));
		// Field names come from the policies in first-seen order, with @ dropped and repeats
		// ignored regardless of case. Region and Rep come from alice, then REGION and rep repeat
		// and only Amount is new; the permission without a policy adds nothing.
		assertEquals(Arrays.asList("Region", "Rep", "Amount"), ua.getMappingFields());

		JetUAcl copy = ua.cloneEntity();
		assertNotSame(acl, copy.getAcl());
		assertEquals("SalesACL", copy.getAcl().getName());
		assertTrue(copy.getAcl().equalsTo(acl));

		String file = dir.resolve("res.xml").toString();
		new ObjectToXML(ua, file);
		JetUAcl back = (JetUAcl) XMLToObject.toObject(file);
		assertEquals("SalesACL", back.getAcl().getName());
		// After deserializing, the single child and the ACL are the same object, so the link
		// between them survives the round trip.
		assertSame(back.getChildren().get(0), back.getAcl());
		assertTrue(back.getAcl().equalsTo(acl));
		assertEquals("Other", new JetUAcl("Other").getAcl().getName());
	}
}
