/*
 * Drives StateController with a small model to check that transitions follow it, and checks how
 * the lookup of views falls back to a default view.
 */
package de.ixvelix.util.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StateControllerTest {

	/**
	 * goes to IN_PROCESS on the event "start" and never back to INIT.
	 */
	private static class Model extends DefaultStateModel {
		/**
		 * Forbids only INIT; every other state is allowed.
		 */
		public boolean isTransitionAllowed(int newState) {
			return newState != INIT;
		}

		public int checkTransition(StateEvent event) {
			// Any other event yields NOT_SET.
			return "start".equals(event.getEventId()) ? IN_PROCESS : NOT_SET;
		}
	}

	@Test
	public void transitionsFollowTheModel() {
		StateController controller = new StateController();
		controller.setAvailableStates(new Model());
		// The model forbids INIT, yet this call with false is expected to succeed, while the same
		// call with true below is expected to throw IllegalStateException.
		controller.setNewState(DefaultStateModel.INIT, false);
		controller.performTransition(new StateEvent("start"));
		assertEquals(DefaultStateModel.IN_PROCESS, controller.getCurrentState());
		try {
			controller.setNewState(DefaultStateModel.INIT, true);
			fail("INIT is forbidden");
		} catch (IllegalStateException e) {
		}
		// The rejected call is expected to leave the state unchanged.
		assertEquals(DefaultStateModel.IN_PROCESS, controller.getCurrentState());
	}

	@Test
	public void viewsFallBackToTheDefaultView() {
		StateController controller = new StateController();
		controller.setViewForState(DefaultStateModel.INIT, "init.jsp");
		// Before a default view is set, a state without a view gives null.
		assertNull(controller.getViewForState(DefaultStateModel.FINISHED));
		controller.setDefaultView("default.jsp");
		assertEquals("init.jsp", controller.getViewForState(DefaultStateModel.INIT));
		assertEquals("default.jsp", controller.getViewForState(DefaultStateModel.FINISHED));
	}
}
