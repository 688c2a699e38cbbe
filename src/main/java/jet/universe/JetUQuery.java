package jet.universe;

import jet.universe.psql.RptPsqlQuery;

/**
 * A query of a database built from its tables; its children are its fields.
 */
public class JetUQuery extends JetUResourceContainer {
	private transient RptPsqlQuery psqlQuery;

	public JetUQuery() {
	}

	public JetUQuery(String resName, String desc) {
		super(resName, desc);
	}

	public JetUQuery(String resName, String desc, RptPsqlQuery psqlQuery) {
		super(resName, desc);
		this.psqlQuery = psqlQuery;
	}

	/** The query as built from the database's tables, or null. */
	public RptPsqlQuery getPsqlQuery() {
		return psqlQuery;
	}

	/** The first field whose resource name matches, ignoring case; null if none. */
	public JetUQueryField getFieldByResourceName(String name) {
		return (JetUQueryField) childByName(JetUQueryField.class, name);
	}
}
