package toolkit.db.sql;

/**
 * A name met in a where clause, with what a NameFinder resolved it to.
 */
public class MappingName {
    public static final int COLUMN = 0, FORMULA = 1, PARAMETER = 2, SPECIAL = 4;

    /** The name as written (without the leading @). */
    public String name;
    /** COLUMN, FORMULA, PARAMETER or SPECIAL (a special field given as a literal). */
    public int type = COLUMN;
    /** The object the name stands for, if found. */
    public Object obj;
    /** True when the name must be evaluated locally rather than by the database. */
    public boolean toLocal;
    /** True when the name was written with a leading @. */
    public boolean hasAt;
    /** The SQL text written in place of a parameter, formula or special field. */
    public String paramVal;

    public MappingName(String name, boolean hasAt) {
        this.name = name;
        this.hasAt = hasAt;
    }
}
