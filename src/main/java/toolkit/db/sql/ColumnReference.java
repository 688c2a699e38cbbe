package toolkit.db.sql;

/**
 * A name written as <code>[table.]column</code> in a where clause.
 */
public class ColumnReference extends MappingName {
    /** The column part as written. */
    public String col;
    /** The table part as written, null when the column is not qualified. */
    public String tab;

    public ColumnReference(String tab, String col, String written) {
        super(written, false);
        this.tab = tab;
        this.col = col;
    }
}
