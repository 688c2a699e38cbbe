package toolkit.db;

import java.util.Vector;

/**
 * A query as the FROM-clause writer sees it: its qualified-name pattern (a SQLMapInfo PATTERN_*
 * value) and its tables.
 */
public interface QueryIntf {
	int getQlfOpt();

	/** The query's tables, as TableIntf. */
	Vector getTableLinksVector();
}
