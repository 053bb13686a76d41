// Stand-in for App Inventor's WebViewer: pages on an Android WebView.
package com.google.appinventor.components.runtime;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewer extends AndroidViewComponent
{
  private String homeUrl = "";

  public WebViewer(ComponentContainer container)
  {
    super(container, new WebView(container.$context()));
    web().setWebViewClient(new WebViewClient());
    web().getSettings().setJavaScriptEnabled(true);
  }

  private WebView web()
  {
    return (WebView) getView();
  }

  public void HomeUrl(String url)
  {
    // This stub only stores the URL. App Inventor's HomeUrl also loads the page.
    homeUrl = url;
  }

  public void GoHome()
  {
    web().loadUrl(homeUrl);
  }

  public boolean CanGoBack()
  {
    return web().canGoBack();
  }

  public void GoBack()
  {
    if (web().canGoBack())
      web().goBack();
  }

  public void GoForward()
  {
    if (web().canGoForward())
      web().goForward();
  }
}
