package toolkit.db.sql;

/**
 * A stored query named in a where clause in sub-query position (after IN or EXISTS), with the
 * query object a NameFinder found for it.
 */
public class Subquery {
    /** The query's name, quotes removed. */
    public String name;
    private boolean fileQuery;
    private Object query;

    public Subquery(String name) {
        this.name = name;
    }

    public boolean isFileQuery() {
        return fileQuery;
    }

    public void setIsFileQuery(boolean fileQuery) {
        this.fileQuery = fileQuery;
    }

    public Object getQuery() {
        return query;
    }

    public void setQuery(Object query) {
        this.query = query;
    }
}
