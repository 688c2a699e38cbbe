package toolkit.db.sql;

/**
 * The callbacks through which WCParser resolves the names of a where clause: what a name stands
 * for, its SQL text, a parameter's value and the SQL of a stored query named as a sub-query.
 */
public interface NameFinder {

    /** Fills in what the name stands for (type, obj, paramVal); true if it must be evaluated locally. */
    boolean isLocalName(MappingName name);

    /** The SQL text of a column name resolved by isLocalName. */
    String getFieldName(MappingName name);

    /** The SQL text of a parameter's value, or null if there is no such parameter. */
    String getParameterValue(String name);

    /** Finds the stored query the sub-query names and keeps it in it; null if there is none. */
    Object prepareSubquery(Subquery sq);

    /** The SQL statement of a sub-query prepared by prepareSubquery. */
    String getResolvedStatement(Subquery sq);
}
