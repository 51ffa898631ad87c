/*
 * Groups three public, mutable float fields, each starting at zero, with no behaviour.
 */
package app.floats;

public class FloatHolder {

    public float firstValue;

    public float secondValue;

    public float thirdValue;
}
