/*
 * Base for checks run before an expression is inserted; returning false from validate stops the
 * insertion.
 */
package unnamed;

abstract class ExpressionValidator {
      
  abstract boolean validate();

}
