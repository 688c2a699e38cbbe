package toolkit.db;

/**
 * A join of a query: a column of one table compared with a column of another (or the same) table,
 * with its join type, whether it is written in SQL-92 syntax and whether it joins a table to itself.
 */
public class PsqlJoin {
	public static final int INNER_JOIN = 0;
	public static final int LEFT_OUTER_JOIN = 1;
	public static final int RIGHT_OUTER_JOIN = 2;

	private PsqlTable tableFrom;
	private PsqlColumn columnFrom;
	private String operator;
	private PsqlTable tableTo;
	private PsqlColumn columnTo;
	private int outerJoin;
	private boolean sql92;
	private boolean selfJoin;

	public PsqlJoin(PsqlTable tableFrom, PsqlColumn columnFrom, String operator, PsqlTable tableTo, PsqlColumn columnTo,
		int outerJoin, boolean sql92, boolean selfJoin) {
		this.tableFrom = tableFrom;
		this.columnFrom = columnFrom;
		this.operator = operator;
		this.tableTo = tableTo;
		this.columnTo = columnTo;
		this.outerJoin = outerJoin;
		this.sql92 = sql92;
		this.selfJoin = selfJoin;
	}

	public PsqlTable getTableFrom() {
		return tableFrom;
	}

	public PsqlTable getTableTo() {
		return tableTo;
	}

	public PsqlColumn getColumnFrom() {
		return columnFrom;
	}

	public PsqlColumn getColumnTo() {
		return columnTo;
	}

	public String getOperator() {
		return operator;
	}

	/** The join type: INNER_JOIN, LEFT_OUTER_JOIN or RIGHT_OUTER_JOIN. */
	public int getOuterJoin() {
		return outerJoin;
	}

	public boolean isOuterJoin() {
		return outerJoin != INNER_JOIN;
	}

	public boolean isLeftOuterJoin() {
		return outerJoin == LEFT_OUTER_JOIN;
	}

	public boolean isSql92() {
		return sql92;
	}

	public boolean isSelfJoin() {
		return selfJoin;
	}
}
