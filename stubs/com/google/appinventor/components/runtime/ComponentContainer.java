// Stand-in for App Inventor's ComponentContainer: the screen or an arrangement.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer extends Component
{
  Activity $context();

  Form $form();

  void $add(AndroidViewComponent component);
}
