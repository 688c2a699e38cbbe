package jet.connect;

import toolkit.db.PsqlJoin;
import toolkit.db.QueryIntf;
import toolkit.db.api.SQLMapInfo;

/**
 * Writes the FROM text of a query: its outer joins in SQL-92 syntax, the tables outside them, the
 * conditions of its self joins and its select list.
 */
public interface JoinsIntf {
    String getSelectedColumns();

    void setSQLMapInfo(SQLMapInfo sqlMapInfo);

    String getJoinedTables();

    String getSelfJoinConditions();

    void addPsqlJoin(PsqlJoin join);

    void setDbQuery(QueryIntf query);

    void setSupportInfo(String quoteStart, String quoteEnd, String quoteEscape);

    String getNon_JoinedTables();
}
