package jet.connect;

import java.util.Vector;

import toolkit.db.TableIntf;

/**
 * Finds a table among a query's tables.
 */
public class DbTableLink {
    /**
     * The first table whose name and correlation name match, ignoring case (a null correlation
     * name matches only a table that has none); null when there is none.
     */
    public static TableIntf getTableByName(Vector tableLinks, String name, String correlationName) {
        for (int i = 0; i < tableLinks.size(); i++) {
            TableIntf t = (TableIntf) tableLinks.elementAt(i);
            String corr = t.getCorrelationName();
            if (t.getTableName(false).equalsIgnoreCase(name)
                && (correlationName == null ? corr == null : correlationName.equalsIgnoreCase(corr)))
                return t;
        }
        return null;
    }
}
