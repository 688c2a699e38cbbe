package toolkit.db.sql;

/**
 * Helpers for SQL names.
 */
public class SqlTools {

    /**
     * The name without one pair of enclosing identifier quotes ("", `` or []), doubled quotes
     * inside made single; null stays null.
     */
    public static String removeQuotes(String name) {
        if (name == null || name.length() < 2)
            return name;
        char q = name.charAt(0), e = name.charAt(name.length() - 1);
        if (q == '[' && e == ']')
            return name.substring(1, name.length() - 1);
        if ((q == '"' || q == '`') && e == q)
            return name.substring(1, name.length() - 1).replace("" + q + q, "" + q);
        return name;
    }
}
