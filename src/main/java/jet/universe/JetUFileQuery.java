package jet.universe;

import jet.controls.JetString;
import jet.universe.psql.FileQuery;

/**
 * A query of a connection given by its own SQL statement; the catalog keeps the statement text.
 */
public class JetUFileQuery extends JetUResourceEntity {
	public JetString statement = new JetString(this, "Statement");

	private transient FileQuery fileQuery;

	public JetUFileQuery() {
	}

	public JetUFileQuery(String resName, String desc, FileQuery fileQuery) {
		super(resName, desc);
		this.fileQuery = fileQuery;
	}

	public FileQuery getFileQuery() {
		return fileQuery;
	}

	/** Keeps the new query's statement in the catalog. */
	public void InitAfterCreate() {
		statement.set(fileQuery.getStatement());
	}

	/** Makes the query from the statement kept in the catalog, as after loading it. */
	void createFileQuery() {
		fileQuery = new FileQuery(statement.get());
	}

	/** A query with its statement already set has been added. */
	public void initAfterAdd() {
		createFileQuery();
	}
}
