package jet.rptengine;

/**
 * A query engine, the base of the engines that run a query without a report layout.
 */
public class JQueryInitialize {
}
