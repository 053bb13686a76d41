// Stand-in for App Inventor's EventDispatcher, with only the members that the screen calls.
package com.google.appinventor.components.runtime;

import java.util.Collections;
import java.util.LinkedHashSet;

public class EventDispatcher
{
  public static void registerEventForDelegation(Form form, String componentName, String eventName)
  {
    form.delegatedEvents.computeIfAbsent(eventName, name -> new LinkedHashSet<>()).add(componentName);
  }

  /** Gives each registered component name to the form, then the generic handlers; true if one took it. */
  public static boolean dispatchEvent(Component component, String eventName, Object... args)
  {
    Form form = component.getDispatchDelegate();
    boolean handled = false;
    for (String componentName : form.delegatedEvents.getOrDefault(eventName, Collections.emptySet()))
      handled |= form.dispatchEvent(component, componentName, eventName, args);
    form.dispatchGenericEvent(component, eventName, !handled, args);
    return handled;
  }
}
