package de.ixvelix.util;

import de.ixvelix.util.exceptions.ResourceException;

import java.util.Vector;

/**
 * A generic pool for external resources (file streams, database connections, etc.).
 * Subclasses create, check and close the resources; the pool holds the idle ones.
 */
public abstract class ResourcePool {

	private Vector availableResources = new Vector();

	/**
	 * returns the idle resources of this pool.
	 *
	 * @return Vector
	 */
	public Vector getAvailableResources() {
		// This is the pool's own Vector, so changes made through it change the pool.
		return this.availableResources;
	}

	/**
	 * hands out an idle resource that is still valid. invalid resources are
	 * closed and dropped; a new one is created when none is idle.
	 *
	 * @return a resource
	 * @throws ResourceException
	 */
	public synchronized Object getResource() throws ResourceException {
		while (!this.availableResources.isEmpty()) {
			// Idle resources are taken oldest first. Invalid ones are closed and dropped until a
			// valid one is found or none is left.
			Object resource = this.availableResources.remove(0);
			if (isResourceValid(resource)) {
				return resource;
			}
			closeResource(resource);
		}
		// The shown code sets no upper bound on how many resources are created.
		return createResource();
	}

	/**
	 * puts a resource back among the idle ones.
	 *
	 * @param resource
	 */
	public synchronized void recycleResource(Object resource) {
		// The resource is added as given, with no validity or duplicate check.
		this.availableResources.addElement(resource);
	}

	public abstract Object createResource() throws ResourceException;

	public abstract void closeResource(Object resource);

	public abstract boolean isResourceValid(Object resource);
}
