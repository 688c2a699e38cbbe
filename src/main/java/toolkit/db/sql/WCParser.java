package toolkit.db.sql;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A recursive-descent parser of SQL search conditions (the text of a WHERE clause): AND, OR, NOT,
 * parentheses, comparisons, [NOT] LIKE [ESCAPE], [NOT] IN, [NOT] BETWEEN, IS [NOT] NULL and
 * EXISTS over string and number literals, <code>[table.]column</code> names and
 * <code>@name</code>s. Each name is resolved through a NameFinder and written in the tree as its
 * SQL text; a stored query named after IN or EXISTS is written as its resolved statement. A name
 * the finder does not know is left as written. The tree keeps the condition's shape; the
 * transform level is stored but changes nothing.
 */
public class WCParser {

    /** The error of a where clause that is not a valid search condition. */
    public static class SyntaxException extends IllegalArgumentException {
        public SyntaxException(String message) {
            super(message);
        }
    }

    private static final List<String> KEYWORDS = Arrays.asList(
            "AND", "OR", "NOT", "LIKE", "ESCAPE", "IN", "BETWEEN", "IS", "NULL", "EXISTS");
    private static final List<String> COMPARISONS = Arrays.asList("=", "<>", "!=", "<", ">", "<=", ">=");

    /** A token: kind S string, N number, I name, A @name (text without @), O operator. */
    private record Tok(char kind, String text, int at) {
    }

    private final int transformLevel;
    private NameFinder finder;
    private List<Tok> toks;
    private int p;

    public WCParser(int transformLevel) {
        this.transformLevel = transformLevel;
    }

    /**
     * Parses a search condition, resolving its names through the finder.
     * @throws SyntaxException when the text is not a search condition
     */
    public CritNode parse(NameFinder finder, String where) {
        this.finder = finder;
        toks = tokenize(where);
        p = 0;
        CritNode n = list(true);
        if (p < toks.size())
            throw error("AND, OR or the end");
        return n;
    }

    /** An OR list of AND lists (or, when or is false, an AND list) of NOT-terms. */
    private CritNode list(boolean or) {
        CritNode n = or ? list(false) : notExpr();
        String kw = or ? "OR" : "AND";
        if (!isKw(0, kw))
            return n;
        CritNode l = new CritNode(or ? CritNode.OR : CritNode.AND, null);
        l.add(n);
        while (acceptKw(kw))
            l.add(or ? list(false) : notExpr());
        return l;
    }

    private CritNode notExpr() {
        if (acceptKw("NOT")) {
            CritNode not = new CritNode(CritNode.NOT, null);
            not.add(notExpr());
            return not;
        }
        if (accept("(")) {
            CritNode n = list(true);
            expect(")");
            return n;
        }
        if (acceptKw("EXISTS")) {
            boolean paren = accept("(");
            String raw = expectName();
            if (paren)
                expect(")");
            String sq = subquery(raw);
            return new CritNode(CritNode.COND, "EXISTS " + (sq != null ? sq : "(" + raw + ")"));
        }
        return predicate();
    }

    private CritNode predicate() {
        String s = operand();
        boolean not = acceptKw("NOT");
        String neg = not ? " NOT" : "";
        if (acceptKw("LIKE")) {
            s += neg + " LIKE " + operand();
            if (acceptKw("ESCAPE"))
                s += " ESCAPE " + operand();
        } else if (acceptKw("IN")) {
            s += neg + " IN " + inList();
        } else if (acceptKw("BETWEEN")) {
            s += neg + " BETWEEN " + operand();
            expectKw("AND");
            s += " AND " + operand();
        } else if (not) {
            throw error("LIKE, IN or BETWEEN");
        } else if (acceptKw("IS")) {
            s += acceptKw("NOT") ? " IS NOT " : " IS ";
            expectKw("NULL");
            s += "NULL";
        } else if (p < toks.size() && COMPARISONS.contains(toks.get(p).text) && toks.get(p).kind == 'O') {
            s += " " + toks.get(p++).text + " " + operand();
        } else {
            throw error("a comparison");
        }
        return new CritNode(CritNode.COND, s);
    }

    /** After IN: a list of values, or a stored query's name, with or without parentheses. */
    private String inList() {
        if (!accept("(")) {
            String raw = expectName();
            String sq = subquery(raw);
            return sq != null ? sq : "(" + raw + ")";
        }
        if (p + 1 < toks.size() && isName(p) && ")".equals(toks.get(p + 1).text)) {
            String sq = subquery(toks.get(p).text);
            if (sq != null) {
                p += 2;
                return sq;
            }
        }
        StringBuilder b = new StringBuilder("(");
        do {
            if (b.length() > 1)
                b.append(", ");
            b.append(operand());
        } while (accept(","));
        expect(")");
        return b.append(')').toString();
    }

    /** The parenthesized resolved statement of the stored query so named, or null if there is none. */
    private String subquery(String raw) {
        Subquery sq = new Subquery(SqlTools.removeQuotes(raw));
        if (finder.prepareSubquery(sq) == null)
            return null;
        String sql = finder.getResolvedStatement(sq);
        return sql == null ? null : "(" + sql + ")";
    }

    private String operand() {
        if (p >= toks.size())
            throw error("a value or name");
        Tok t = toks.get(p);
        if (t.kind == 'S' || t.kind == 'N') {
            p++;
            return t.text;
        }
        if (t.kind == 'A') {
            p++;
            return resolve(new MappingName(t.text, true), "@" + t.text);
        }
        if (acceptKw("NULL"))
            return "NULL";
        if (isName(p)) {
            p++;
            String tab = null, col = t.text, written = t.text;
            while (accept(".")) {
                tab = col;
                col = expectName();
                written += "." + col;
            }
            return resolve(new ColumnReference(tab, col, written), written);
        }
        if ((t.text.equals("-") || t.text.equals("+")) && p + 1 < toks.size() && toks.get(p + 1).kind == 'N') {
            p += 2;
            return t.text + toks.get(p - 1).text;
        }
        throw error("a value or name");
    }

    /** The SQL text of a name as the finder resolves it; the written text if it finds nothing. */
    private String resolve(MappingName mn, String written) {
        if (finder.isLocalName(mn))
            mn.toLocal = true;
        String s;
        if (mn.type == MappingName.COLUMN)
            s = mn.obj == null ? null : finder.getFieldName(mn);
        else if (mn.type == MappingName.PARAMETER && mn.paramVal == null)
            s = finder.getParameterValue(mn.name);
        else
            s = mn.paramVal;
        return s == null ? written : s;
    }

    private boolean isName(int i) {
        Tok t = toks.get(i);
        return t.kind == 'I' && (t.text.charAt(0) == '"' || t.text.charAt(0) == '`' || t.text.charAt(0) == '['
                || !KEYWORDS.contains(t.text.toUpperCase()));
    }

    private String expectName() {
        if (p >= toks.size() || !isName(p))
            throw error("a name");
        return toks.get(p++).text;
    }

    private boolean isKw(int ahead, String kw) {
        return p + ahead < toks.size() && toks.get(p + ahead).kind == 'I'
                && toks.get(p + ahead).text.equalsIgnoreCase(kw);
    }

    private boolean acceptKw(String kw) {
        if (!isKw(0, kw))
            return false;
        p++;
        return true;
    }

    private void expectKw(String kw) {
        if (!acceptKw(kw))
            throw error(kw);
    }

    private boolean accept(String op) {
        if (p >= toks.size() || toks.get(p).kind != 'O' || !toks.get(p).text.equals(op))
            return false;
        p++;
        return true;
    }

    private void expect(String op) {
        if (!accept(op))
            throw error("'" + op + "'");
    }

    private SyntaxException error(String expected) {
        String found = p < toks.size() ? "'" + toks.get(p).text + "' at position " + toks.get(p).at : "the end";
        return new SyntaxException("Syntax error in where clause: expected " + expected + ", found " + found);
    }

    private static List<Tok> tokenize(String s) {
        List<Tok> out = new ArrayList<>();
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            int start = i;
            char kind;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (c == '\'' || c == '"' || c == '`' || c == '[') {
                i = closeQuote(s, i, c == '[' ? ']' : c);
                kind = c == '\'' ? 'S' : 'I';
            } else if (Character.isDigit(c) || c == '.' && i + 1 < n && Character.isDigit(s.charAt(i + 1))) {
                while (i < n && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.'))
                    i++;
                if (i < n && (s.charAt(i) == 'e' || s.charAt(i) == 'E')) {
                    i++;
                    if (i < n && (s.charAt(i) == '+' || s.charAt(i) == '-'))
                        i++;
                    while (i < n && Character.isDigit(s.charAt(i)))
                        i++;
                }
                kind = 'N';
            } else if (c == '@' || Character.isLetter(c) || c == '_') {
                if (c == '@' && ++i < n && "\"`[".indexOf(s.charAt(i)) >= 0)
                    i = closeQuote(s, i, s.charAt(i) == '[' ? ']' : s.charAt(i));
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || "_$#".indexOf(s.charAt(i)) >= 0))
                    i++;
                if (c == '@' && i == start + 1)
                    throw new SyntaxException("Syntax error in where clause: a name must follow '@' at position " + start);
                kind = c == '@' ? 'A' : 'I';
            } else {
                i += i + 1 < n && Arrays.asList("<=", ">=", "<>", "!=").contains(s.substring(i, i + 2)) ? 2 : 1;
                if ("=<>!(),.+-".indexOf(c) < 0 || s.substring(start, i).equals("!"))
                    throw new SyntaxException("Syntax error in where clause: unexpected '" + c + "' at position " + start);
                kind = 'O';
            }
            out.add(new Tok(kind, s.substring(kind == 'A' ? start + 1 : start, i), start));
        }
        return out;
    }

    private static int closeQuote(String s, int i, char q) {
        int e = i;
        while (true) {
            e = s.indexOf(q, e + 1);
            if (e < 0)
                throw new SyntaxException("Syntax error in where clause: unclosed " + s.charAt(i) + " at position " + i);
            if (q == ']' || e + 1 >= s.length() || s.charAt(e + 1) != q)
                return e + 1;
            e++;
        }
    }
}
