package jet.connect;

/**
 * Describes one column of a record: its name, java.sql.Types code, precision, scale and
 * nullability, plus the text encoding, the column's index in its record model (-1 when detached)
 * and whether its value is known only when the group breaks.
 */
public class DbColDesc implements Cloneable {
    String name;
    private int sqlType;
    private int precision;
    private int scale;
    private int nullable;
    private String encodingName;
    private int colIndex = -1;
    private boolean groupable;

    public DbColDesc(String name, int sqlType, int precision, int scale, int nullable) {
        this.name = name;
        this.sqlType = sqlType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    public String getName() {
        return name;
    }

    public int getSqlType() {
        return sqlType;
    }

    public void setEncodingName(String encodingName) {
        this.encodingName = encodingName;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    /**
     * True for a column whose value is known only when the current group breaks, such as a group
     * summary or a formula over one.
     */
    public boolean isGroupable() {
        return groupable;
    }

    public void setGroupable(boolean groupable) {
        this.groupable = groupable;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
