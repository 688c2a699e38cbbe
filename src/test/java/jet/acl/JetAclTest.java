/*
 * Tests JetAcl, which holds users, roles and groups linked by name, an ACL entry for each
 * principal, and admin flags. The helpers build principals from name vectors, and demo gives a
 * shared starting state: one user-defined user in an admin role, plus principals refreshed from a
 * server feed. The tests cover adding and deleting, how admin status spreads through roles and
 * groups, refreshing from a feed or from a file named by a system property, building the runtime
 * ACL for a user, XML and text files, copying, comparing and reference counting.
 */
package jet.acl;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Vector;

import jet.client.connector.ClientConnector;
import jet.cs.jacl.JAclEntryImpl;
import jet.cs.jacl.JAclImpl;
import jet.cs.jacl.NotOwnerException;
import jet.server.api.SecurityContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JetAclTest {
	@TempDir
	Path dir;

	/**
	 * Raw Vectors, because the JetAcl setters and getters used here take and return them.
	 */
	static Vector v(String... names) {
		return new Vector(Arrays.asList(names));
	}

	/**
	 * Principals name their relatives by name only, and a name may refer to a principal not yet
	 * added, as dan in east does in editAndCheckAdmins.
	 */
	static JetUser u(String name, Vector roles, Vector groups) {
		JetUser u = new JetUser();
		u.setName(name);
		u.setRoles(roles);
		u.setGroups(groups);
		return u;
	}

	static JetRole r(String name, Vector users, Vector parents, Vector groups) {
		JetRole r = new JetRole();
		r.setName(name);
		r.setUsers(users);
		r.setParentRoles(parents);
		r.setGroups(groups);
		return r;
	}

	static JetGroup g(String name, Vector users, Vector parents, Vector roles) {
		JetGroup g = new JetGroup();
		g.setName(name);
		g.setUsers(users);
		g.setParentGroups(parents);
		g.setRoles(roles);
		return g;
	}

	/** carol (user-defined) in the admin role auditors, refreshed with alice and bob from the server. */
	static JetAcl demo() {
		// The role lists alice, who only arrives with the refresh; afterwards her roles are staff,
		// then auditors.
		JetAcl acl = new JetAcl("demo");
		acl.addUser(u("carol", v("auditors"), v()));
		JetRole aud = r("auditors", v("carol", "alice"), v(), v());
		aud.setAdmin(true);
		acl.addRole(aud);
		// APPEND keeps the user-defined user and role and adds the server principals beside them.
		assertTrue(acl.refreshPrincipal(feed(true), JetAcl.APPEND_TYPE, JetAcl.REPLACE_NO_PERMISSION));
		return acl;
	}

	static Vector[] feed(boolean withBob) {
		// Users, roles and groups go in this order in the three vectors refreshPrincipal takes;
		// bob is included only when withBob is true, so a later refresh without him can show
		// pruning.
		Vector us = v(), rs = v(), gs = v();
		us.add(u("alice", v("staff"), v("sales")));
		if (withBob)
			us.add(u("bob", v("staff"), v()));
		rs.add(r("staff", withBob ? v("alice", "bob") : v("alice"), v(), v("sales")));
		gs.add(g("sales", v("alice"), v(), v("staff")));
		return new Vector[] {us, rs, gs};
	}

	static Vector names(Vector principals) {
		Vector n = new Vector();
		for (Object p : principals)
			n.add(((JetPrincipal) p).getName());
		return n;
	}

	@Test
	void editAndCheckAdmins() {
		JetAcl acl = new JetAcl("a");
		// addUser returns null on success and a message for a duplicate name.
		assertNull(acl.addUser(u("carol", v("staff"), v())));
		assertEquals("The user carol already exits!", acl.addUser(u("carol", v(), v())));
		JetRole boss = r("boss", v(), v(), v());
		boss.setAdmin(true);
		acl.addRole(boss);
		acl.addRole(r("staff", v("carol"), v("boss"), v()));
		acl.addGroup(g("sales", v(), v(), v("staff")));
		acl.addGroup(g("east", v("dan"), v("sales"), v()));
		acl.addUser(u("dan", v(), v("east")));
		acl.addUser(u("eve", v(), v()));
		assertEquals("The group east already exits!", acl.addGroup(g("east", v(), v(), v())));
		// Admin status spreads through the links: staff has the admin parent boss, sales carries
		// the role staff, and east has the parent sales, so carol (in staff) and dan (in east) are
		// admin users, while eve has no links.
		assertTrue(acl.isAdminRole("staff"));
		assertTrue(acl.isAdminGroup("east"));
		assertTrue(acl.isAdminUser("carol"));
		assertTrue(acl.isAdminUser("dan"));
		assertFalse(acl.isAdminUser("eve"));
		assertFalse(acl.isAdminUser("nobody"));
		// Both contexts give the same user name; adding the admin role boss to the roles is what
		// makes the first one admin.
		assertTrue(acl.isAdmin(ctx("nobody", "boss")));
		assertFalse(acl.isAdmin(ctx("nobody")));

		// Deleting a user leaves its name in east's member list.
		assertTrue(acl.deleteUser("dan"));
		assertEquals(v("dan"), ((JetGroup) acl.getGroup("east")).getUserNames());
		// Deleting staff with true also removes it from carol's roles, and carol loses admin
		// status with it.
		assertTrue(acl.deleteRole("staff", true));
		assertEquals(v(), ((JetUser) acl.getUser("carol")).getParentRoleNames());
		assertFalse(acl.isAdminUser("carol"));
		assertTrue(acl.deleteGroup("sales", false));
		// A second delete of the same group reports false.
		assertFalse(acl.deleteGroup("sales", false));
		// The remaining principals keep the order they were added in, with staff, sales and dan
		// removed.
		assertEquals(v("carol", "boss", "east", "eve"), names(acl.getPincipals()));
	}

	static SecurityContext ctx(String... roles) {
		return new SecurityContext() {
			public Vector getRoles() {
				return v(roles);
			}

			public String getUserName() {
				return "x";
			}
		};
	}

	@Test
	void adminAgainstAnotherSourceTakesItsHierarchy() {
		// Admin flags are read from local and the hierarchy from source: adm is admin only in
		// local.
		JetAcl local = new JetAcl(), source = new JetAcl();
		JetGroup adm = g("adm", v(), v(), v());
		adm.setAdmin(true);
		local.addGroup(adm);
		local.addGroup(g("ops", v("eve"), v("adm"), v()));
		local.addUser(u("eve", v(), v("ops")));
		local.addUser(u("fay", v(), v("ops")));
		source.addGroup(g("adm", v(), v(), v()));
		source.addGroup(g("ops", v("eve"), v(), v()));
		source.addGroup(g("ops2", v("fay"), v("adm"), v()));
		source.addUser(u("eve", v(), v("ops")));
		source.addUser(u("fay", v(), v("ops2", "adm")));
		assertTrue(local.isAdminUser("eve"));
		// in source, ops has no admin parent
		assertFalse(local.isAdminUser("eve", source));
		// In source, fay reaches adm both through ops2 and directly, and adm is admin in local.
		assertTrue(local.isAdminUser("fay", source));
		assertFalse(local.isAdminUser("nobody", source));
	}

	@Test
	void refreshAppendsMergesAndPrunes() {
		JetAcl acl = demo();
		// Users keep insertion order: the user-defined carol first, then the server users.
		assertEquals(v("carol", "alice", "bob"), names(acl.getUsers()));
		assertEquals(v("alice", "bob"), names(acl.getServerUsers()));
		assertEquals(v("carol"), names(acl.getDefaultUsers()));
		assertEquals(v("auditors"), names(acl.getDefaultRoles()));
		// alice's server role comes first, then auditors, whose user list named her before she
		// existed.
		assertEquals(v("staff", "auditors"), ((JetUser) acl.getUser("alice")).getParentRoleNames());
		assertTrue(acl.isAdminUser("alice"));
		assertFalse(acl.isAdminUser("bob"));

		// The new feed has no bob, so the refresh drops him.
		assertTrue(acl.refreshPrincipal(feed(false), JetAcl.APPEND_TYPE, JetAcl.MERGE_WITH_PERMISSION));
		assertEquals(v("carol", "alice"), names(acl.getUsers()));

		// a user-defined principal the server also names: MERGE keeps its entry, REPLACE makes a new one
		JetAclEntry carol = acl.getAclEntry((JetUser) acl.getUser("carol"));
		carol.add(new JetPermission(new JetPolicy("a = 1")));
		Vector[] f = feed(false);
		// The server feed now also names carol, a user-defined user whose entry holds one
		// permission.
		f[0].add(u("carol", v(), v()));
		acl.refreshPrincipal(f, JetAcl.APPEND_TYPE, JetAcl.MERGE_WITH_PERMISSION);
		// MERGE keeps the same entry object with its permission, while carol now counts as a
		// server user.
		assertSame(carol, acl.getAclEntry((JetUser) acl.getUser("carol")));
		assertEquals(JetAcl.SERVER, ((JetUser) acl.getUser("carol")).getSourceType());
		JetAcl acl2 = demo();
		acl2.getAclEntry((JetUser) acl2.getUser("carol")).add(new JetPermission());
		acl2.refreshPrincipal(f, JetAcl.APPEND_TYPE, JetAcl.REPLACE_NO_PERMISSION);
		// REPLACE gives carol a new, empty entry, dropping the permission added just before.
		assertEquals(0, acl2.getAclEntry((JetUser) acl2.getUser("carol")).getPermissions().size());

		// OVERWRITE with empty vectors leaves no entries at all.
		assertTrue(acl.refreshPrincipal(new Vector[] {v(), v(), v()}, JetAcl.OVERWRITE_TYPE, 0));
		assertEquals(0, acl.getEntries().size());
		// A feed of only two vectors is refused with false, and so is type 3.
		assertFalse(acl.refreshPrincipal(new Vector[2], JetAcl.APPEND_TYPE, JetAcl.REPLACE_NO_PERMISSION));
		assertFalse(acl.refreshPrincipal(feed(true), 3, JetAcl.REPLACE_NO_PERMISSION));
	}

	@Test
	void refreshSkipsNamesOfDeletedUsers() {
		JetAcl acl = new JetAcl();
		acl.addUser(u("carol", v(), v()));
		// After the deletion the role still names carol and names a group that never existed; the
		// refresh still succeeds and brings no carol back among the users.
		acl.addRole(r("auditors", v("carol"), v(), v("gone")));
		acl.deleteUser("carol");
		assertTrue(acl.refreshPrincipal(feed(true), JetAcl.APPEND_TYPE, JetAcl.REPLACE_NO_PERMISSION));
		assertEquals(v("alice", "bob"), names(acl.getUsers()));
	}

	@Test
	void refreshFromServerReadsTheStandInsFile() throws Exception {
		Path f = dir.resolve("server.acl");
		// Each line gives a kind, a name and key=value fields with comma-separated names; the line
		// starting with # adds no principal.
		Files.writeString(f, "# server\nUSER alice roles=staff groups=sales\nUSER bob roles=staff\n"
				+ "ROLE staff users=alice,bob groups=sales\nGROUP sales users=alice roles=staff\n");
		JetAcl acl = new JetAcl();
		try {
			// The property points the connector at this file; clearing it in finally keeps later
			// tests from reading it even when the assertion fails.
			System.setProperty(ClientConnector.ACL_FILE, f.toString());
			assertNull(acl.refreshFromServer("127.0.0.1", "8888", "admin", "pw", "demo"));
		} finally {
			System.clearProperty(ClientConnector.ACL_FILE);
		}
		assertEquals(v("alice", "bob"), names(acl.getServerUsers()));
		assertEquals(v("sales"), ((JetUser) acl.getUser("alice")).getGroupNames());
		// Without the property, the same call fails with an ACLException naming the server it
		// could not reach.
		ACLException e = assertThrows(ACLException.class,
				() -> acl.refreshFromServer("127.0.0.1", "8888", "admin", "pw", "demo"));
		assertEquals("no report server at http://127.0.0.1:8888", e.getMessage());
	}

	static Vector entryNames(JAclImpl impl) {
		Vector n = new Vector();
		for (Object e : impl.entries())
			n.add(((JAclEntryImpl) e).getPrincipal().getName());
		return n;
	}

	@Test
	void runtimeAclHoldsTheEntriesReached() throws Exception {
		JetAcl acl = demo();
		JetPermission p = new JetPermission(new JetPolicy("region = 'East'"));
		acl.getAclEntry((JetRole) acl.getRole("staff")).add(p);
		JetUser alice = (JetUser) acl.getUser("alice");
		JAclImpl all = acl.createAclImpl(alice);
		// Entries follow the links from alice: herself, her roles staff and auditors, her group
		// sales, then sales' role staff again, so a role reached twice gives two entries, five in
		// all.
		assertEquals(v("alice", "staff", "auditors", "sales", "staff"), entryNames(all));
		// Entry 1 is the first staff entry, which holds the permission added to staff's entry in
		// the ACL.
		assertEquals(Arrays.asList(p), ((JAclEntryImpl) all.entries().get(1)).getPermissions());
		// SERVER keeps only server principals and drops the user-defined auditors; USERDEFINED
		// keeps only auditors.
		assertEquals(v("alice", "staff", "sales", "staff"), entryNames(acl.createAclImpl(alice, acl, JetAcl.SERVER)));
		assertEquals(v("auditors"), entryNames(acl.createAclImpl(alice, acl, JetAcl.USERDEFINED)));
		JetUser carol = (JetUser) acl.getUser("carol");
		assertEquals(v("carol", "auditors"), entryNames(acl.createAclImpl(carol, acl, JetAcl.ALL)));
		// For carol, USERDEFINED yields no entries, although ALL gives carol and auditors.
		assertEquals(v(), entryNames(acl.createAclImpl(carol, acl, JetAcl.USERDEFINED)));
		// The runtime ACL refuses a new entry with alice as the caller by throwing
		// NotOwnerException.
		assertThrows(NotOwnerException.class, () -> all.addEntry(alice, null));
	}

	@Test
	void xmlAndTextFiles() throws Exception {
		JetAcl acl = demo();
		acl.setCLSValid(true);
		JetRole north = r("Sales, North", v("kay"), v(), v());
		north.setAdmin(true);
		acl.addRole(north);
		// Role names with a comma, a backslash and spaces at both ends check that the XML round
		// trip keeps names exactly.
		acl.addUser(u("kay", v("Sales, North", " a\\b "), v()));
		acl.getAclEntry((JetUser) acl.getUser("bob")).add(new JetPermission(new JetPolicy("REGION <> 'West'")));
		String xml = dir.resolve("acl.xml").toString();
		JetAcl.exportToXML(acl, xml);
		JetAcl back = JetAcl.importXML(xml);
		assertTrue(back.equalsTo(acl));
		assertTrue(back.isAdminUser("alice"));
		assertEquals(v("Sales, North", " a\\b "), ((JetUser) back.getUser("kay")).getParentRoleNames());
		assertTrue(back.isAdminUser("kay"));
		// Policy text containing <> comes back unchanged through XML escaping.
		assertEquals("REGION <> 'West'",
				((JetPermission) back.getAclEntry((JetUser) back.getUser("bob")).getPermissions().get(0)).getPolicy().toString());

		Path txt = dir.resolve("acl.txt");
		// Text lines give a kind, a name and key=value fields; the blank line is skipped.
		Files.writeString(txt, "ROLE admins admin=true\n\nUSER dan email=d@x roles=admins\nGROUP g parents=h subs=i\n");
		JetAcl t = JetAcl.importTxt(txt.toString());
		assertTrue(t.isAdminUser("dan"));
		assertEquals("d@x", ((JetUser) t.getUser("dan")).getEmail());
		assertEquals(v("i"), ((JetGroup) t.getGroup("g")).getSubGroupNames());
		// Principals read from text count as user-defined.
		assertEquals(JetAcl.USERDEFINED, ((JetUser) t.getUser("dan")).getSourceType());
		Files.writeString(txt, "USER dan colour=red");
		// An unknown key in a line and a missing XML file both end in ACLException.
		assertThrows(ACLException.class, () -> JetAcl.importTxt(txt.toString()));
		assertThrows(ACLException.class, () -> JetAcl.importXML(dir.resolve("none.xml").toString()));
	}

	@Test
	void copyAndCompare() {
		JetAcl acl = demo();
		// The copy is deep enough that changing its alice leaves the original's roles as they
		// were.
		JetAcl copy = acl.copy();
		assertTrue(copy.equalsTo(acl));
		assertTrue(copy.isHaveUser("alice"));
		((JetUser) copy.getUser("alice")).addParentRole("x");
		assertFalse(copy.equalsTo(acl));
		assertEquals(v("staff", "auditors"), ((JetUser) acl.getUser("alice")).getParentRoleNames());

		copy = acl.copy();
		// Permissions in entries and the RLS flag both take part in equalsTo.
		copy.getAclEntry((JetUser) copy.getUser("bob")).add(new JetPermission(new JetPolicy("x")));
		assertFalse(copy.equalsTo(acl));
		copy = acl.copy();
		copy.setRLSValid(false);
		assertFalse(copy.equalsTo(acl));
	}

	@Test
	void freeClearsTheTreeOnceUnreferenced() {
		JetAcl acl = demo();
		acl.refer();
		// Two refer calls need two free calls before the entries are cleared; demo has 6 entries:
		// 3 users, 2 roles and 1 group.
		acl.refer();
		acl.free();
		assertEquals(6, acl.getEntries().size());
		acl.free();
		assertEquals(0, acl.getEntries().size());
	}
}
