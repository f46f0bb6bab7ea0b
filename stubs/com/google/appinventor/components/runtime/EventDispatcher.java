// Stand-in for the component runtime's EventDispatcher: delivers component events to the dispatchers registered for them.
package com.google.appinventor.components.runtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class EventDispatcher {
	private record Registration(HandlesEventDispatching dispatcher, String componentName) {
	}

	private static final Map<String, Set<Registration>> registrations = new HashMap<>();

	public static void registerEventForDelegation(HandlesEventDispatching dispatcher, String componentName,
			String eventName) {
		registrations.computeIfAbsent(eventName, name -> new LinkedHashSet<>())
				.add(new Registration(dispatcher, componentName));
	}

	public static void unregisterEventForDelegation(HandlesEventDispatching dispatcher, String componentName,
			String eventName) {
		Set<Registration> registered = registrations.get(eventName);
		if (registered != null) {
			registered.remove(new Registration(dispatcher, componentName));
		}
	}

	public static String makeFullEventName(String componentName, String eventName) {
		return componentName + "$" + eventName;
	}

	/**
	 * Offers the event to each dispatcher registered for its name, then to the active form's
	 * any-component handlers. Returns whether a registered dispatcher handled it.
	 */
	public static boolean dispatchEvent(Component component, String eventName, Object... args) {
		boolean handled = false;
		for (Registration registration : new ArrayList<>(registrations.getOrDefault(eventName, Set.of()))) {
			handled |= registration.dispatcher().dispatchEvent(component, registration.componentName(), eventName, args);
		}
		if (Form.activeForm != null) {
			Form.activeForm.dispatchGenericEvent(component, eventName, !handled, args);
		}
		return handled;
	}
}
