package jet.client.connector;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jet.acl.AclTextReader;
import jet.acl.JetAcl;

/**
 * Stand-in for the report server's client, which cannot be had here. It opens no connection: the
 * server's users, roles and groups are read from the plain-text ACL file (AclTextReader's format)
 * named by the system property "reportserver.acl"; with no such file the server counts as
 * unreachable.
 */
public class ClientConnector {
	/** The system property naming the file that stands for the server's principals. */
	public static final String ACL_FILE = "reportserver.acl";

	private String url;

	public ClientConnector(String baseUrl, String user, String password, String project) {
		url = baseUrl;
	}

	/** The server's users, roles and groups, in that order. */
	public Vector[] getUsersAndRolesInfo() throws Exception {
		String path = System.getProperty(ACL_FILE);
		if (path == null || !new File(path).isFile())
			throw new IOException("no report server at " + url);
		JetAcl acl = AclTextReader.readAcl(path);
		return new Vector[] {acl.getUsers(), acl.getRoles(), acl.getGroups()};
	}
}
