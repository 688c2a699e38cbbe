package jet.formula;

/**
 * A report formula: its name and its expression text.
 */
public class JetRptFormula {
    private String name;
    private String expression;

    public JetRptFormula(String name, String expression) {
        this.name = name;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    public String getExpression() {
        return expression;
    }
}
