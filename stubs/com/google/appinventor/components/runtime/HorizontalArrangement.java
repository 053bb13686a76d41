// Stand-in for App Inventor's HorizontalArrangement: a row of components on a LinearLayout.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.widget.LinearLayout;

public class HorizontalArrangement extends AndroidViewComponent implements ComponentContainer
{
  public HorizontalArrangement(ComponentContainer container)
  {
    this(container, LinearLayout.HORIZONTAL);
  }

  HorizontalArrangement(ComponentContainer container, int orientation)
  {
    super(container, new LinearLayout(container.$context()));
    ((LinearLayout) getView()).setOrientation(orientation);
  }

  public void BackgroundColor(int argb)
  {
    getView().setBackgroundColor(argb);
  }

  public Activity $context()
  {
    return container.$context();
  }

  public Form $form()
  {
    return container.$form();
  }

  public void $add(AndroidViewComponent component)
  {
    ((LinearLayout) getView()).addView(component.getView());
  }
}
