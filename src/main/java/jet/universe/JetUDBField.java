package jet.universe;

/**
 * Marks a field whose value comes from the database (a table column or a computed column).
 */
public interface JetUDBField {
}
