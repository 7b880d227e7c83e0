/*
 * Holds a current state that starts as NOT_SET. Every hook allows all states or returns NOT_SET,
 * so performTransition and setNextState reset the state to NOT_SET unless a subclass overrides
 * checkTransition or getNextState(int).
 */
package de.ixvelix.util.statemachine;

public abstract class AbstractStateModel {

	private int currentState=NOT_SET;
	public static final int NOT_SET=-1;
	
	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int state) {
		currentState=state;
	}
	
	public boolean isTransitionAllowed(int newState) {
		return true;
	}
	
	public int checkTransition(StateEvent event) throws IllegalStateException {
		return NOT_SET;
	}
	
	public void performTransition(StateEvent event) throws IllegalStateException {
		setCurrentState(checkTransition(event));
	}
	
	public void setNextState() {
		setCurrentState(getNextState(getCurrentState()));
	}
	
	public void setNextState(int aState) {
		setCurrentState(getNextState(aState));
	}
	
	public int getNextState() {
		return getNextState(getCurrentState());
	}
	
	public int getNextState(int aState) {
		return NOT_SET;
	}
}
