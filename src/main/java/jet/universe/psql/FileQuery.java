package jet.universe.psql;

/**
 * A query given by its own SQL statement text rather than built from catalog tables.
 */
public class FileQuery {
	private String statement;

	public FileQuery(String statement) {
		this.statement = statement;
	}

	public String getStatement() {
		return statement;
	}
}
