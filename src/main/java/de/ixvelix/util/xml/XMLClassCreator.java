/*
 * Builds objects from JDOM elements by reflection. An element's type attribute selects the class
 * and its value attribute the constructor argument. Each child element names a public one-argument
 * method to call on the new object, with the child's converted text, or a recursively built
 * object, as the argument.
 */
package de.ixvelix.util.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class XMLClassCreator {

	/**
	* @param xmlFragment the element describing the object to create
	* @return an array holding the name attribute and the created object
	* @throws SecurityException
	* @throws IllegalArgumentException
	* @throws NoSuchMethodException
	* @throws ClassNotFoundException
	* @throws InvocationTargetException
	* @throws InstantiationException
	* @throws IllegalAccessException
	*/
	public Object[] getObjectFromXML(Element xmlFragment) throws SecurityException, IllegalArgumentException, NoSuchMethodException, ClassNotFoundException, InvocationTargetException, InstantiationException, IllegalAccessException{

		String name = xmlFragment.getAttributeValue("name"); //$NON-NLS-1$
		String value = xmlFragment.getAttributeValue("value"); //$NON-NLS-1$
		String className = xmlFragment.getAttributeValue("type"); //$NON-NLS-1$

		// plugin only acts as the non-null parent for createAndFill, which builds and returns a
		// separate instance.
		Object plugin = getObjectFor(value, getClassFor(className));
		return new Object[]{name, createAndFill(xmlFragment, plugin)};
	}

	public Object createAndFill(Element xmlFragment, Object parent) throws SecurityException, NoSuchMethodException, ClassNotFoundException, IllegalArgumentException, InvocationTargetException, InstantiationException, IllegalAccessException{

		String className = xmlFragment.getAttributeValue("type"); //$NON-NLS-1$
		String value = xmlFragment.getAttributeValue("value"); //$NON-NLS-1$
		Object currentInstance = getObjectFor(value, getClassFor(className));

		List parameters = xmlFragment.getChildren();
		Object child;
		for (Iterator i = parameters.iterator(); i.hasNext(); ) {
			child = i.next();
			if (child instanceof Element) {
				String methodName = ((Element)child).getName();
				String argument = ((Element)child).getText();
				String argumentType = ((Element)child).getAttributeValue("type"); //$NON-NLS-1$
				// The child's parent is xmlFragment itself, so methods are looked up on
				// xmlFragment's type and invoked on currentInstance.
				String parentClassName =((Element)child).getParent().getAttributeValue("type"); //$NON-NLS-1$

				Object methodArgValue = null;
				Class methodArgClass = getClassFor(argumentType);
				// A child with children of its own is built recursively and passed as an object;
				// otherwise its text is converted with getObjectFor.
				if (((Element)child).getChildren().size()>0) {
					methodArgValue = createAndFill((Element)child, currentInstance);
				} else {
					methodArgValue = getObjectFor(argument, methodArgClass);
				}
				if(parent != null) {
					Method currentMethod;
					try{
						// Example: <count type="int">3</count> calls a public count(int) with
						// Integer 3, which reflection unboxes; if no exact match exists,
						// count(Object) is tried.
						currentMethod = Class.forName(parentClassName).getMethod(methodName, new Class[]{methodArgClass});
					} catch(NoSuchMethodException e) {
						currentMethod = Class.forName(parentClassName).getMethod(methodName, new Class[]{Object.class});
					}
					currentMethod.invoke(currentInstance, new Object[]{methodArgValue});
				} else {
					// With a null parent the method returns at the first element child, before any
					// method is invoked.
					return currentInstance;
				}
			}

		}
		return currentInstance;
	}

	public Class getClassFor(String className) throws ClassNotFoundException {
		if(className != null) {
			if("int".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Integer.TYPE;
			} else if("long".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Long.TYPE;
			} else if("float".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Float.TYPE;
			} else if("double".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Double.TYPE;
			} else if("short".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Short.TYPE;
			} else if("byte".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Byte.TYPE;
			} else if("char".equalsIgnoreCase(className)) { //$NON-NLS-1$
				// char maps to String.class, so char-typed values are passed as Strings.
				return String.class;
			} else if("boolean".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return Boolean.TYPE;
			} else if("string".equalsIgnoreCase(className)) { //$NON-NLS-1$
				return String.class;
			} else {
				return Class.forName(className);
			}
		}
		return String.class;
	}

	public Object getObjectFor(String argument, Class type) throws IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
			// Primitives are parsed through the wrapper's String constructor, so malformed numbers
			// throw NumberFormatException. Boolean is true only for "true", ignoring case.
			if(type.isPrimitive()) {
			if(type.equals(Integer.TYPE)) {
				return new Integer(argument);
			} else if(type.equals(Long.TYPE)) {
				return new Long(argument);
			} else if(type.equals(Float.TYPE)) {
				return new Float(argument);
			} else if(type.equals(Double.TYPE)) {
				return new Double(argument);
			} else if(type.equals(Short.TYPE)) {
				return new Short(argument);
			} else if(type.equals(Byte.TYPE)) {
				return new Byte(argument);
			} else if(type.equals(Boolean.TYPE)) {
				return new Boolean(argument);
			}
			return null;
		} else if(type.equals(String.class)) {
			// Concatenation turns a null argument into the text "null".
			return ""+argument; //$NON-NLS-1$
		} else {
			Object instance = null;
			Constructor constructor;
			// Prefers a public constructor taking one String. If there is none, the public
			// no-argument constructor is used and the argument is ignored.
			for (int i = 0; i < type.getConstructors().length; i++) {
				constructor = type.getConstructors()[i];
				if ((constructor.getParameterTypes().length == 1) && (constructor.getParameterTypes()[0].equals(String.class))) {
					instance = constructor.newInstance(new Object[]{argument});
				}
			}
			return instance==null ? type.newInstance() : instance;
		}
	}
}
