package toolkit.db;

/**
 * A selected column of a query; a computed column carries its SQL expression.
 */
public class PsqlSelColumn extends PsqlColumn {
	private String expressionOfCompCol;

	public String getExpressionOfCompCol() {
		return expressionOfCompCol;
	}

	public void setExpressionOfCompCol(String expression) {
		expressionOfCompCol = expression;
	}
}
