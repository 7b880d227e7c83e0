/*
 * Adds three state constants to the base model but keeps its transition behaviour.
 */
package de.ixvelix.util.statemachine;

public class DefaultStateModel extends AbstractStateModel {
	public static final int INIT=10;
	public static final int IN_PROCESS=30;
	public static final int FINISHED=40;
}
