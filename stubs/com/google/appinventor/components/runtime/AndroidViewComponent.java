// Stand-in for App Inventor's AndroidViewComponent: a component shown by one Android view.
package com.google.appinventor.components.runtime;

import android.view.View;

public abstract class AndroidViewComponent implements Component
{
  protected final ComponentContainer container;
  private final View view;

  protected AndroidViewComponent(ComponentContainer container, View view)
  {
    this.container = container;
    this.view = view;
    container.$add(this);
  }

  public Form getDispatchDelegate()
  {
    return container.$form();
  }

  public View getView()
  {
    return view;
  }
}
