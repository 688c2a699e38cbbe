package toolkit.db;

import java.util.Vector;

import toolkit.db.api.SQLMapInfo;

/**
 * A table as the FROM-clause writer (jet.universe.psql.JoinsImpl) sees it: its reference in the
 * FROM list, the prefix written before its columns, its column names, and the flags the writer
 * sets when the table is outer joined or joined to itself.
 */
public interface TableIntf {
	void setOuterJoined(boolean outerJoined);

	/** The table's reference in a plain FROM list under the given qualified-name pattern; "" for none. */
	String getTableRef(int qlfOpt, SQLMapInfo smi);

	/** The names (Strings) of the table's selected columns. */
	Vector getColumnsVector(SQLMapInfo smi);

	/** The prefix written before ".column": the correlation name, else the qualified name. */
	String getQaulifiedName(int qlfOpt, SQLMapInfo smi);

	void setSelfJoined(boolean selfJoined);

	/** The table's name; with withCorrelation, its correlation name when it has one. */
	String getTableName(boolean withCorrelation);

	String getCorrelationName();

	/** The alias under which the second copy of a self-joined table is written. */
	void setCorrelationName(String correlationName);
}
