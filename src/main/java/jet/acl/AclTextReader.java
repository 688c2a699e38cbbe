package jet.acl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import jet.controls.JetProperty;

/**
 * Reads an ACL from a plain-text file, one principal a line, blank lines and lines starting with
 * '#' skipped:
 * <pre>
 * USER name email=x roles=a,b groups=g admin=true
 * ROLE name users=a,b parents=r subs=r groups=g admin=true
 * GROUP name users=a parents=g subs=g roles=r admin=true
 * </pre>
 * Every key is optional. The principals are user-defined.
 */
public class AclTextReader {
	public static JetAcl readAcl(String path) throws Exception {
		JetAcl acl = new JetAcl();
		int n = 0;
		for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
			String[] t = line.trim().split("\\s+");
			n++;
			if (t[0].isEmpty() || t[0].startsWith("#"))
				continue;
			String at = path + ":" + n + ": ";
			JetPrincipal p = t[0].equals("USER") ? new JetUser()
					: t[0].equals("ROLE") ? new JetRole() : t[0].equals("GROUP") ? new JetGroup() : null;
			if (p == null || t.length < 2)
				throw new IOException(at + "expected USER, ROLE or GROUP and a name");
			p.setName(t[1]);
			String kind = t[0].charAt(0) + t[0].substring(1).toLowerCase();
			for (int i = 2; i < t.length; i++) {
				int eq = t[i].indexOf('=');
				String key = eq < 0 ? t[i] : t[i].substring(0, eq);
				String prop = key.equals("parents") ? "Parent" + kind + "s"
						: key.equals("subs") ? "Sub" + kind + "s"
								: key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
				JetProperty property = p.nameToProperty(prop);
				if (eq < 0 || property == null || prop.equals("Name") || prop.equals("SourceType"))
					throw new IOException(at + "unknown setting " + t[i]);
				property.setString(t[i].substring(eq + 1));
			}
			String msg = p instanceof JetUser ? acl.addUser((JetUser) p)
					: p instanceof JetRole ? acl.addRole((JetRole) p) : acl.addGroup((JetGroup) p);
			if (msg != null)
				throw new IOException(at + msg);
		}
		return acl;
	}
}
