package toolkit.db.sql;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class WCParserTest {
    /** Knows column A (local when written L), parameter P (found only through getParameterValue) and query Q. */
    static final NameFinder FINDER = new NameFinder() {
        public boolean isLocalName(MappingName mn) {
            String n = SqlTools.removeQuotes(mn instanceof ColumnReference cr ? cr.col : mn.name);
            if (n.equals("P"))
                mn.type = MappingName.PARAMETER;
            else if (n.equals("A") || n.equals("L"))
                mn.obj = n;
            return n.equals("L");
        }
        public String getFieldName(MappingName mn) { return "T.\"" + mn.obj + "\""; }
        public String getParameterValue(String name) { return "'p'"; }
        public Object prepareSubquery(Subquery sq) { return sq.name.equals("Q") ? sq : null; }
        public String getResolvedStatement(Subquery sq) { return "SELECT 1"; }
    };

    static String parse(int level, String where) {
        return new WCParser(level).parse(FINDER, where).toString();
    }

    @Test
    void writesEachPredicateWithNamesResolved() {
        assertEquals("T.\"A\" >= -1.5 AND (T.\"A\" NOT LIKE 'a''%' ESCAPE '!' OR x.Y IS NOT NULL) AND @U != 'p'",
                parse(0, "A>=-1.5 and (\"A\" not like 'a''%' escape '!' or x.Y is not null) AND @U!='p'"));
        assertEquals("T.\"A\" NOT BETWEEN 1 AND 2 AND T.\"A\" IN ('p', 3) AND T.\"A\" IN (SELECT 1) OR EXISTS (SELECT 1)",
                parse(0, "A NOT BETWEEN 1 AND 2 AND A IN (P,3) AND [A] IN (Q) OR EXISTS Q"));
        assertEquals("B IN (B) AND EXISTS (B)", parse(0, "B IN (B) AND EXISTS(B)"));
    }

    @Test
    void localNamesMarkTheirBranch() {
        CritNode n = new WCParser(0).parse(FINDER, "A = 1 AND (L = 2 OR A = 3)");
        assertTrue(n.isLocal());
        assertFalse(n.children.get(0).isLocal());
        assertTrue(n.children.get(1).isLocal());
    }

    @Test
    void transformLevelPushesNotDown() {
        String w = "NOT (A = 1 AND NOT (A = 2 OR A = 3))";
        assertEquals("NOT (T.\"A\" = 1 AND NOT (T.\"A\" = 2 OR T.\"A\" = 3))", parse(0, w));
        assertEquals("NOT (T.\"A\" = 1) OR T.\"A\" = 2 OR T.\"A\" = 3", parse(1, w));
    }

    @Test
    void syntaxErrorsGiveTheParsersError() {
        String[] bad = {"A =", "A = 1 AND", "(A = 1", "A = 1)", "A 1", "A NOT = 1", "A BETWEEN 1 OR 2",
                "A IS 1", "A = 'x", "A = @", "A ; 1", "A IN ()", "AND = 1", ""};
        for (String w : bad)
            assertThrows(WCParser.SyntaxException.class, () -> parse(0, w), w);
        Exception e = assertThrows(WCParser.SyntaxException.class, () -> parse(0, "A = 1 B = 2"));
        assertEquals("Syntax error in where clause: expected AND, OR or the end, found 'B' at position 6", e.getMessage());
    }
}
