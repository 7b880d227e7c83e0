/*
 * Mutable holder of the string id that transition checks receive as an event.
 */
package de.ixvelix.util.statemachine;

public class StateEvent {
	private String eventId;
	
	public StateEvent(String newEventId) {
		this.eventId = newEventId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String newEventId) {
		this.eventId = newEventId;
	}
	
}
