/*
 * Robolectric tests that run the Facebook screen through its activity lifecycle and check what
 * $define built and how it reacts. start creates the activity. web then gives its shadowed WebView
 * two history entries, so the back and forward checks have pages to move between. The tests cover
 * the layout and home page, the buttons and back key, event dispatch by component identity and to
 * generic handlers, the two environments, error alerts, and Facebook$frame applying and matching
 * by selector. The recorder module and the seen field are shared: every recorder procedure stores
 * its arguments there.
 */
package com.tornerio.brows;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.appinventor.components.runtime.EventDispatcher;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.WrongType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest
{
  /**
   * This holds the argument array of the latest recorder call only. Each call overwrites it, so
   * each assertion checks just the call before it.
   */
  Object[] seen;

  /** A module whose procedures record their arguments and give 42. */
  final ModuleBody recorder = new ModuleBody()
    {
      // The stub ModuleBody sends its fixed-arity apply methods on to applyN, so overriding applyN
      // alone catches every call.
      public Object applyN (ModuleMethod method, Object[] args)
      {
        seen = args;
        return 42;
      }
    };

  static Facebook start ()
  {
    // setup runs the lifecycle through create, which builds the components and raises Initialize.
    return Robolectric.buildActivity(Facebook.class).setup().get();
  }

  /** The screen's web view, given a history of two pages. */
  static ShadowWebView web (Facebook fb)
  {
    // Two entries allow exactly one step back. The back-key test depends on the second press
    // finding no history left.
    ShadowWebView web = shadowOf((WebView) fb.WebViewer1.getView());
    web.pushEntryToHistory("https://m.facebook.com/a");
    web.pushEntryToHistory("https://m.facebook.com/b");
    return web;
  }

  @Test
  public void startBuildsTheScreenAndLoadsHome ()
  {
    Facebook fb = start();
    assertEquals("Facebook", fb.getTitle().toString());
    ViewGroup column = (ViewGroup) fb.VerticalArrangement1.getView();
    // The button row is the first child because HorizontalArrangement1 was added to the column
    // before WebViewer1.
    ViewGroup row = (ViewGroup) column.getChildAt(0);
    assertSame(fb.WebViewer1.getView(), column.getChildAt(1));
    String texts = "";
    for (int i = 0; i < row.getChildCount(); i++)
      texts += ((TextView) row.getChildAt(i)).getText() + " ";
    // The label comes first, then the three buttons in registration order. The trailing space
    // comes from the loop.
    assertEquals("facebook Back Home Forward ", texts);
    assertEquals("https://m.facebook.com", web(fb).getLastLoadedUrl());
  }

  @Test
  public void buttonsGoBackHomeAndForward ()
  {
    Facebook fb = start();
    ShadowWebView web = web(fb);
    fb.Button1.getView().performClick();
    assertEquals(1, web.getGoBackInvocations());
    fb.Button3.getView().performClick();
    assertEquals(1, web.getGoForwardInvocations());
    ((WebView) fb.WebViewer1.getView()).loadUrl("https://example.org");
    fb.Button2.getView().performClick();
    assertEquals("https://m.facebook.com", web.getLastLoadedUrl());
  }

  @Test
  public void backKeyGoesBackOrClosesTheScreen ()
  {
    Facebook fb = start();
    ShadowWebView web = web(fb);
    fb.onBackPressed();
    assertEquals(1, web.getGoBackInvocations());
    assertFalse(fb.isFinishing());
    fb.onBackPressed();
    assertTrue(fb.isFinishing());
  }

  @Test
  public void dispatchRunsOnlyTheBoundComponentsHandlerThenGenericOnes ()
  {
    Facebook fb = start();
    // Button2 offered under the name Button1 fails the identity check. The next call fails because
    // no Button1$LongClick is bound.
    assertFalse(fb.dispatchEvent(fb.Button2, "Button1", "Click", new Object[0]));
    assertFalse(fb.dispatchEvent(fb.Button1, "Button1", "LongClick", new Object[0]));
    for (String event : new String[] { "Click", "LongClick" })
      fb.addToFormEnvironment(Symbol.valueOf("any$Button$" + event), new ModuleMethod(recorder, 1, "any", -4094));
    // Button1$Click handles the click, so the generic handler gets false as its flag.
    assertTrue(EventDispatcher.dispatchEvent(fb.Button1, "Click"));
    assertArrayEquals(new Object[] { fb.Button1, false }, seen);
    // No event row registers LongClick for Button1, so nothing handles it. The generic handler
    // gets true, followed by the extra x.
    assertFalse(EventDispatcher.dispatchEvent(fb.Button1, "LongClick", "x"));
    assertArrayEquals(new Object[] { fb.Button1, true, "x" }, seen);
  }

  @Test
  public void environmentsHoldBindingsAndGlobalsFromTheirThunks () throws Throwable
  {
    // The controller is built without creating the activity, so a global can be queued before
    // setup runs $define.
    ActivityController<Facebook> controller = Robolectric.buildActivity(Facebook.class);
    Facebook fb = controller.get();
    Symbol x = Symbol.valueOf("x");
    fb.addToGlobalVars(x, new ModuleMethod(recorder, 1, "thunk", 0));
    controller.setup();
    assertEquals(42, fb.globalVarEnvironment.get(x));
    // 8193 is 1 | 2 << 12, taking one or two arguments. 4097 is exactly one, and 8194 below is
    // exactly two.
    ModuleMethod lookup = new ModuleMethod(fb.$frame, 5, "lookup-in-form-environment", 8193);
    ModuleMethod isBound = new ModuleMethod(fb.$frame, 7, "is-bound-in-form-environment", 4097);
    // x lives only in globalVarEnvironment, so the form environment neither binds it nor finds it,
    // and lookup falls back to false.
    assertEquals(false, isBound.applyN(new Object[] { x }));
    assertEquals(false, lookup.applyN(new Object[] { x }));
    assertEquals("none", lookup.applyN(new Object[] { x, "none" }));
    new ModuleMethod(fb.$frame, 4, "add-to-form-environment", 8194).applyN(new Object[] { x, 7 });
    assertEquals(true, isBound.applyN(new Object[] { x }));
    assertEquals(7, lookup.applyN(new Object[] { x }));
  }

  @Test
  public void aFailingHandlerShowsARuntimeError ()
  {
    Facebook fb = start();
    // This replaces Button1's click handler with a procedure that needs one or two arguments. The
    // click passes none, and the expected text is the message ModuleBody.applyN builds.
    fb.addToFormEnvironment(Symbol.valueOf("Button1$Click"), new ModuleMethod(fb.$frame, 5, "lookup", 8193));
    fb.Button1.getView().performClick();
    ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("Runtime Error", alert.getTitle().toString());
    assertEquals("lookup cannot be called with 0 argument(s)", alert.getMessage().toString());
  }

  @Test
  public void frameAppliesAndMatchesBySelector () throws Throwable
  {
    Facebook fb = start();
    Facebook$frame frame = fb.$frame;
    assertEquals("Button", frame.apply1(new ModuleMethod(frame, 1, "getSimpleName", 4097), fb.Button1));
    frame.apply1(new ModuleMethod(frame, 3, "android-log-form", 4097), "hello");
    assertTrue(ShadowLog.getLogsForTag("Facebook").stream().anyMatch(log -> log.msg.equals("hello")));
    // 16388 is 4 | 4 << 12, exactly four arguments.
    ModuleMethod dispatch = new ModuleMethod(frame, 15, "dispatchEvent", 16388);
    assertEquals(true, frame.apply4(dispatch, fb.Button2, "Button2", "Click", new Object[0]));
    try
      {
        // The fourth argument is a String where an Object[] is expected, so the frame raises
        // WrongType naming argument 4.
        frame.apply4(new ModuleMethod(frame, 16, "dispatchGenericEvent", 16388), fb.Button1, "Click", false, "x");
        fail();
      }
    catch (WrongType e)
      {
        assertEquals("Argument 4 (x) to dispatchGenericEvent has the wrong type", e.getMessage());
      }
    CallContext ctx = new CallContext();
    ModuleMethod lookup = new ModuleMethod(frame, 5, "lookup", 8193);
    // A String where lookup takes a Symbol is rejected with a non-zero code. A Symbol and a
    // default give 0 and set ctx.pc to 2.
    assertEquals(-786431, frame.match1(lookup, "x", ctx));
    assertEquals(0, frame.match2(lookup, Symbol.valueOf("x"), "none", ctx));
    assertEquals(2, ctx.pc);
    assertEquals(-786428, frame.match4(dispatch, fb, fb.Button1, "Click", 1, ctx));
    // No zero-argument match exists for lookup, so the base ModuleBody result of -1 comes back.
    assertEquals(-1, frame.match0(lookup, ctx));
  }
}
