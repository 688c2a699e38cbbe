package jet.universe.psql;

import toolkit.db.PsqlJoin;
import toolkit.db.TableIntf;

/**
 * A join with the query's two tables it joins: the join, its from-table and its to-table.
 */
class JoinedTable {
	PsqlJoin join;
	TableIntf from;
	TableIntf to;

	JoinedTable(PsqlJoin join, TableIntf from, TableIntf to) {
		this.join = join;
		this.from = from;
		this.to = to;
	}
}
