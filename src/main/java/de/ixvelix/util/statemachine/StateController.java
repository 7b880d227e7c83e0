/*
 * Delegates state queries and transitions to a state model, a DefaultStateModel unless replaced,
 * and maps states to arbitrary view objects with a fallback default view. Only setNewState(int,
 * true) consults isTransitionAllowed. The event-based paths store whatever checkTransition
 * returns.
 */
package de.ixvelix.util.statemachine;

import java.util.HashMap;

public class StateController {

	private AbstractStateModel availableStates;
	/**
	 * Keys are Integer states plus the String "default", so both key types share one map.
	 */
	private HashMap viewsForStates = new HashMap();

	public StateController() {
		availableStates = new DefaultStateModel();
	}
	
	public void setAvailableStates(AbstractStateModel states) {
		this.availableStates = states;
	}
	
	public AbstractStateModel getAvailableStates() {
		return this.availableStates;
	}

	public boolean isTransitionAllowed(int newState) {
		return availableStates.isTransitionAllowed(newState);
	}
	
	public int checkTransition(StateEvent event) throws IllegalStateException {
		return availableStates.checkTransition(event);
	}
	
	public void performTransition(StateEvent event) throws IllegalStateException {
		setNewState(availableStates.checkTransition(event), false);
	}
	
	public void setNewState(int newState, boolean checkAllowTransition) throws IllegalStateException {
		if(checkAllowTransition && !isTransitionAllowed(newState)) throw new IllegalStateException();
		availableStates.setCurrentState(newState);
	}
	
	public void setNewState(StateEvent event) throws IllegalStateException {
		availableStates.setCurrentState(checkTransition(event));
	}
	
	public void setViewForState(int state, Object view) {
		viewsForStates.put(new Integer(state), view);
	}
	
	public void setDefaultView(Object defaultView) {
		viewsForStates.put("default", defaultView);
	}

	/**
	 * Expects the default view to be a String; any other type stored by setDefaultView fails this
	 * cast, while getViewForState returns it uncast.
	 */
	public String getDefaultView() {
		if(viewsForStates.containsKey("default")) {
			return (String)viewsForStates.get("default");
		}
		return null;
	}
	
	public Object getViewForState(int state) {
		Integer stateAsInteger = new Integer(state);
		if(viewsForStates.containsKey(stateAsInteger)) {
			return viewsForStates.get(stateAsInteger);
		} else if(viewsForStates.containsKey("default")) {
			return viewsForStates.get("default");
		}
		return null;
	}
	
	public int getCurrentState() {
		return availableStates.getCurrentState();
	}
}
