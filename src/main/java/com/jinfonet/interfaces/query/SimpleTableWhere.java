package com.jinfonet.interfaces.query;

/**
 * A simple condition on a table: a column, an operator and a value.
 */
public interface SimpleTableWhere {
    String getColumn();

    String getOperator();

    String getValue();
}
