package jet.formula;

/**
 * The special functions that can be applied to a group-by column (date intervals), by code and
 * by name.
 */
public class Functions {
    private static final String[] SPEC_FUNCS = {"Year", "Quarter", "Month", "Week", "Day"};

    public static String getSpecFuncName(int code) {
        return SPEC_FUNCS[code];
    }

    /** The code of the named special function, ignoring case; -1 for null or an unknown name. */
    public static int getSpecFuncByName(String name) {
        for (int i = 0; i < SPEC_FUNCS.length; i++) {
            if (SPEC_FUNCS[i].equalsIgnoreCase(name)) return i;
        }
        return -1;
    }
}
