/*
 * Query field for a computed column, identified by its expression rather than a source table, so
 * getTable, getTableName and getDefaultMapingName return null. The constructor takes the
 * expression from the PsqlSelColumn, isSimilar also compares expressions, and copy sets the
 * expression on the copy made by the superclass.
 */
package jet.universe;

import jet.controls.JetString;

import toolkit.db.PsqlSelColumn;

public class JetUCompColQueryField extends JetUQueryField implements JetUDBField {
  public JetString expr = new JetString(this, "Expression");

  public String getExpression() {
    return expr.get();
  }

  @Override
  public JetUTableView getTable() {
    return null;
  }

  public void setExpression(String exp) {
    expr.set(exp);
  }

  @Override
  public String getTableName() {
    return null;
  }

  public JetUCompColQueryField() {
  }

  public JetUCompColQueryField(String fn, String desc, PsqlSelColumn col) {
    super(fn, desc, col);
    setExpression(col.getExpressionOfCompCol());
  }

  @Override
  public String getDefaultMapingName() {
    return null;
  }

  @Override
  public boolean isSimilar(JetUResourceEntity entity) {

    return super.isSimilar(entity)
        && expr.equal(((JetUCompColQueryField) entity).expr);
  }

  @Override
  public JetUCompColQueryField copy() {
    JetUCompColQueryField node = (JetUCompColQueryField) super.copy();
    node.setExpression(expr.get());

    return node;

  }
}
