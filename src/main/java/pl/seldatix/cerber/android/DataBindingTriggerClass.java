/*
 * Empty class with no members or behavior of its own.
 */
package pl.seldatix.cerber.android;

public class DataBindingTriggerClass {
}
