package jet.universe.psql;

import toolkit.db.PsqlJoin;
import toolkit.db.TableIntf;

/**
 * A join with the query's two tables it joins: I is the join, Z its from-table, C its to-table.
 */
class JoinedTable {
	PsqlJoin I;
	TableIntf Z;
	TableIntf C;

	JoinedTable(PsqlJoin join, TableIntf from, TableIntf to) {
		I = join;
		Z = from;
		C = to;
	}
}
