package jet.formula;

/**
 * A report parameter: its name, its type name and its value as text.
 */
public class ParamDesc {
    public String name;
    public String type;
    public String value;

    public Object getValue() {
        return value;
    }
}
