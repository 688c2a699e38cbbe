package toolkit.db;

/**
 * A column of a table in a query.
 */
public class PsqlColumn {
}
