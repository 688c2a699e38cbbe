/*
 * Checks that WCParser rewrites a where clause with names resolved through a stub NameFinder.
 * Keywords come out upper case and operators spaced. Names the finder cannot resolve, such as x.Y,
 * B and @U, are copied through unchanged.
 */
package toolkit.db.sql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WCParserTest {
    /** Knows column A, parameter P (found only through getParameterValue) and query Q. */
    static final NameFinder FINDER = new NameFinder() {
        public boolean isLocalName(MappingName mn) {
            // Quotes are stripped first, so "A" and [A] both resolve to column A.
            String n = SqlTools.removeQuotes(mn instanceof ColumnReference cr ? cr.col : mn.name);
            if (n.equals("P"))
                mn.type = MappingName.PARAMETER;
            else if (n.equals("A"))
                mn.obj = n;
            // Always returns false, yet setting obj is enough for A to be written through
            // getFieldName.
            return false;
        }
        public String getFieldName(MappingName mn) { return "T.\"" + mn.obj + "\""; }
        public String getParameterValue(String name) { return "'p'"; }
        // Only Q yields a subquery, and it is written as getResolvedStatement's "SELECT 1". B
        // returns null, so it stays a plain name.
        public Object prepareSubquery(Subquery sq) { return sq.name.equals("Q") ? sq : null; }
        public String getResolvedStatement(Subquery sq) { return "SELECT 1"; }
    };

    static String parse(String where) {
        return new WCParser(0).parse(FINDER, where).toString();
    }

    @Test
    void writesEachPredicateWithNamesResolved() {
        assertEquals("T.\"A\" >= -1.5 AND (T.\"A\" NOT LIKE 'a''%' ESCAPE '!' OR x.Y IS NOT NULL) AND @U != 'p'",
                parse("A>=-1.5 and (\"A\" not like 'a''%' escape '!' or x.Y is not null) AND @U!='p'"));
        assertEquals("T.\"A\" NOT BETWEEN 1 AND 2 AND T.\"A\" IN ('p', 3) AND T.\"A\" IN (SELECT 1) OR EXISTS (SELECT 1)",
                parse("A NOT BETWEEN 1 AND 2 AND A IN (P,3) AND [A] IN (Q) OR EXISTS Q"));
        // NOT EXISTS(B) is written as NOT (EXISTS (B)), so the parser adds parentheses around a
        // NOT operand.
        assertEquals("B IN (B) AND NOT (EXISTS (B))", parse("B IN (B) AND NOT EXISTS(B)"));
    }
}
