// Stand-in for App Inventor's Form: the Activity behind a screen, whose components stand in a column.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class Form extends Activity implements ComponentContainer
{
  /** For each event name, the names of the components whose handlers want it. */
  final Map<String, Set<String>> delegatedEvents = new HashMap<>();
  private LinearLayout column;

  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    column = new LinearLayout(this);
    column.setOrientation(LinearLayout.VERTICAL);
    setContentView(column);
    $define();
    EventDispatcher.dispatchEvent(this, "Initialize");
  }

  /** Closes the screen unless a BackPressed handler takes the key. */
  public void onBackPressed()
  {
    if (!EventDispatcher.dispatchEvent(this, "BackPressed"))
      finish();
  }

  public void Title(String title)
  {
    setTitle(title);
  }

  public Activity $context()
  {
    return this;
  }

  public Form $form()
  {
    return this;
  }

  public void $add(AndroidViewComponent component)
  {
    column.addView(component.getView());
  }

  public Form getDispatchDelegate()
  {
    return this;
  }

  public abstract void $define();

  public abstract boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);

  public abstract void dispatchGenericEvent(Component component, String eventName, boolean notAlreadyHandled, Object[] args);
}
