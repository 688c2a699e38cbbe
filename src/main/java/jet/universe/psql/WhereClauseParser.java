package jet.universe.psql;

import toolkit.db.sql.CritNode;
import toolkit.db.sql.WCParser;

/**
 * WCParser whose names are resolved against a report query through RptPsqlNameFinder.
 */
public class WhereClauseParser extends WCParser {

    private RptPsqlQuery query = null;

    /**
     * Parses a where clause, resolving names against the given query.
     * @param query the query used to resolve names
     * @param where the where clause
     * @return CritNode
     */
    public CritNode parse(RptPsqlQuery query, String where) {
        // A fresh name finder is made on every call, so no resolution state carries over between
        // parses.
        return parse(new RptPsqlNameFinder(query), where);
    }

    public WhereClauseParser(int transformLevel) {
        super(transformLevel);
    }


}
