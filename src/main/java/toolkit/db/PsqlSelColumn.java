package toolkit.db;

import java.util.Vector;

import toolkit.db.api.SQLMapInfo;

/**
 * A selected column of a query; a computed column carries its SQL expression. It keeps its
 * query-by-example conditions, one string per criterion slot.
 */
public class PsqlSelColumn extends PsqlColumn {
	protected boolean bHideId = false;
	protected Vector vConditions = new Vector();
	protected boolean isNotResolved = false;
	private boolean compCol = false;
	private String expressionOfCompCol;
	private String superMappingName;

	public PsqlSelColumn() {
		super(null, null);
	}

	/**
	 * The arguments follow a row of DatabaseMetaData.getColumns; the query text needs only the
	 * table, the name and the SQL type, which are kept.
	 */
	public PsqlSelColumn(PsqlTable table, String name, int dataType, String typeName, int columnSize, int bufferLength,
		int decimalDigits, int numPrecRadix, int nullable, String remarks) {
		super(table, name);
		setType(dataType);
	}

	public boolean isCompCol() {
		return compCol;
	}

	public void setCompCol(boolean compCol) {
		this.compCol = compCol;
	}

	public String getExpressionOfCompCol() {
		return expressionOfCompCol;
	}

	public void setExpressionOfCompCol(String expression) {
		expressionOfCompCol = expression;
	}

	public String getSuperMappingName() {
		return superMappingName;
	}

	public void setSuperMappingName(String superMappingName) {
		this.superMappingName = superMappingName;
	}

	/** The live list of QBE condition strings. */
	public Vector getConditionsVector() {
		return vConditions;
	}

	public String getQuotedName(String extraNameChar, String quoteChar, String extraKeywords, SQLMapInfo smi) {
		return getQuotedName(name, getMappingName(), extraNameChar, quoteChar, extraKeywords, smi);
	}

	/**
	 * A copy for a copy of the query: its table is the one of tables with the same mapping name
	 * (ignoring case), else this column's table; its conditions list is its own.
	 */
	public PsqlSelColumn getCopy(Vector tables) {
		PsqlTable t = table;
		for (int i = 0; table != null && i < tables.size(); i++) {
			PsqlTable other = (PsqlTable) tables.elementAt(i);
			if (other.getMappingName().equalsIgnoreCase(table.getMappingName())) {
				t = other;
				break;
			}
		}
		PsqlSelColumn cpy = new PsqlSelColumn();
		cpy.table = t;
		cpy.name = name;
		cpy.mappingName = mappingName;
		cpy.type = type;
		cpy.compCol = compCol;
		cpy.expressionOfCompCol = expressionOfCompCol;
		cpy.superMappingName = superMappingName;
		cpy.bHideId = bHideId;
		cpy.vConditions = (Vector) vConditions.clone();
		cpy.isNotResolved = isNotResolved;
		return cpy;
	}
}
