package jet.export.xml.xs;

/** The XML-schema element and attribute names that the XS classes write and read. */
public final class SchemaSymbols {
    public static final String ELT_SIMPLETYPE = "simpleType";
    public static final String ELT_RESTRICTION = "restriction";
    public static final String ELT_PATTERN = "pattern";
    public static final String ELT_UNION = "union";
    public static final String ATT_NAME = "name";
    public static final String ATT_BASE = "base";
    public static final String ATT_VALUE = "value";
    public static final String ATT_MEMBERTYPES = "memberTypes";

    private SchemaSymbols() {
    }
}
