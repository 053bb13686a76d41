/*
 * Builds the Facebook screen at run time from tables that $define fills and then reads back.
 * $define binds handlers and the screen in formEnvironment and queues event pairs, component rows
 * and thunks. It then creates each component by reflection inside a container already bound,
 * registers the events, evaluates the globals, and runs each component's property thunk followed
 * by the form thunks. Later events come in through dispatchEvent and dispatchGenericEvent, which
 * find ModuleMethods in formEnvironment by name and apply them. Any Throwable from creation or
 * from a handler goes to processException, which shows an alert. The static lambdas reach the
 * components only through $instance, so $define sets it before anything runs.
 */
package com.tornerio.brows;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;

import com.google.appinventor.components.runtime.*;

import gnu.expr.ModuleMethod;
import gnu.mapping.Symbol;
import gnu.mapping.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Facebook screen: a blue row with a label and Back, Home and Forward buttons above a web
 * viewer. Its procedures run through Facebook$frame by selector.
 */
public class Facebook extends Form
{
  /**
   * Each name is interned through Symbol.valueOf, so the same object keys formEnvironment wherever
   * the name is built again, as lookupHandler and dispatchEvent do from strings.
   */
  static final Symbol FacebookName = Symbol.valueOf("Facebook");
  static final Symbol VerticalArrangement1Name = Symbol.valueOf("VerticalArrangement1");
  static final Symbol HorizontalArrangement1Name = Symbol.valueOf("HorizontalArrangement1");
  static final Symbol Label1Name = Symbol.valueOf("Label1");
  static final Symbol Button1Name = Symbol.valueOf("Button1");
  static final Symbol Button2Name = Symbol.valueOf("Button2");
  static final Symbol Button3Name = Symbol.valueOf("Button3");
  static final Symbol WebViewer1Name = Symbol.valueOf("WebViewer1");
  static final Symbol BackPressedName = Symbol.valueOf("BackPressed");
  static final Symbol InitializeName = Symbol.valueOf("Initialize");
  static final Symbol ClickName = Symbol.valueOf("Click");
  /** The screen being defined, for the static lambdas. */
  static Facebook $instance;

  /**
   * $define fills these with Facebook.class.getField(name), so each field must be public and named
   * exactly like its component Symbol. A mismatch throws NoSuchFieldException, which ends up as a
   * runtime error alert.
   */
  public VerticalArrangement VerticalArrangement1;
  public HorizontalArrangement HorizontalArrangement1;
  public Label Label1;
  public Button Button1, Button2, Button3;
  public WebViewer WebViewer1;

  /**
   * formEnvironment binds the screen, its components and its handlers by name.
   * globalVarEnvironment holds the values of the global thunks.
   */
  final Map<Symbol, Object> formEnvironment = new HashMap<>(), globalVarEnvironment = new HashMap<>();
  /**
   * Row shapes are {componentName, eventName} for events, {containerName, type, componentName,
   * initThunk} for components and {name, valueThunk} for globalVars. $define consumes each list in
   * insertion order.
   */
  final List<Object[]> events = new ArrayList<>(), components = new ArrayList<>(), globalVars = new ArrayList<>();
  final List<Object> formDoAfterCreation = new ArrayList<>();

  final Facebook$frame $frame = new Facebook$frame();
  /**
   * Each ModuleMethod carries a selector that $frame acts on, and 0 declares no arguments. These
   * five are also bound under Component$Event names so that lookupHandler finds them.
   */
  final ModuleMethod Facebook$BackPressed = new ModuleMethod($frame, 21, "Facebook$BackPressed", 0);
  final ModuleMethod Facebook$Initialize = new ModuleMethod($frame, 22, "Facebook$Initialize", 0);
  final ModuleMethod Button1$Click = new ModuleMethod($frame, 31, "Button1$Click", 0);
  final ModuleMethod Button2$Click = new ModuleMethod($frame, 34, "Button2$Click", 0);
  final ModuleMethod Button3$Click = new ModuleMethod($frame, 37, "Button3$Click", 0);

  public Facebook ()
  {
    // This is set in the constructor, so it is in place before $define hands any of the
    // ModuleMethods below to code that applies them.
    $frame.$main = this;
  }

  public void onCreate (Bundle icicle)
  {
    super.onCreate(icicle);
  }

  /**
   * Collects the screen's handlers, components and thunks, then creates the components in their
   * containers, registers the events, sets the globals and runs the thunks.
   */
  public void $define ()
  {
    // This must come first, because the lambdas applied at the end of $define read every component
    // through $instance. A second Facebook instance replaces it for all of them.
    $instance = this;
    // Binding the screen under its own name lets the first component row find it as its container.
    addToFormEnvironment(FacebookName, this);
    addToFormEnvironment(Symbol.valueOf("Facebook$Initialize"), Facebook$Initialize);
    addToEvents(FacebookName, InitializeName);
    addToFormEnvironment(Symbol.valueOf("Facebook$BackPressed"), Facebook$BackPressed);
    addToEvents(FacebookName, BackPressedName);
    addToFormEnvironment(Symbol.valueOf("Button1$Click"), Button1$Click);
    addToEvents(Button1Name, ClickName);
    addToFormEnvironment(Symbol.valueOf("Button2$Click"), Button2$Click);
    addToEvents(Button2Name, ClickName);
    addToFormEnvironment(Symbol.valueOf("Button3$Click"), Button3$Click);
    addToEvents(Button3Name, ClickName);
    // lambda2 sets the screen title. Form thunks run after every component's thunk, so this runs
    // last.
    addToFormDoAfterCreation(new ModuleMethod($frame, 18, "lambda2", 0));
    // Rows are created in list order, and each container is looked up at the moment its row is
    // processed. A container row must therefore come before the rows placed in it:
    // VerticalArrangement1 is created before HorizontalArrangement1, which must exist before the
    // label and buttons.
    addToComponents(FacebookName, VerticalArrangement.class, VerticalArrangement1Name, new ModuleMethod($frame, 23, "lambda4", 0));
    addToComponents(VerticalArrangement1Name, HorizontalArrangement.class, HorizontalArrangement1Name, new ModuleMethod($frame, 25, "lambda6", 0));
    addToComponents(HorizontalArrangement1Name, Label.class, Label1Name, new ModuleMethod($frame, 27, "lambda8", 0));
    addToComponents(HorizontalArrangement1Name, Button.class, Button1Name, new ModuleMethod($frame, 29, "lambda10", 0));
    addToComponents(HorizontalArrangement1Name, Button.class, Button2Name, new ModuleMethod($frame, 32, "lambda12", 0));
    addToComponents(HorizontalArrangement1Name, Button.class, Button3Name, new ModuleMethod($frame, 35, "lambda14", 0));
    // This row is added to VerticalArrangement1 after HorizontalArrangement1, so the web view sits
    // below the button row.
    addToComponents(VerticalArrangement1Name, WebViewer.class, WebViewer1Name, new ModuleMethod($frame, 38, "lambda16", 0));
    try
      {
        for (Object[] c : components)
          {
            // An unknown container name gives Boolean.FALSE here. newInstance then throws
            // IllegalArgumentException for the wrong argument type, which the catch below turns
            // into an alert.
            Object container = lookupInFormEnvironment((Symbol) c[0]);
            // Every component class must have a public constructor taking a ComponentContainer.
            Object component = ((Class<?>) c[1]).getConstructor(ComponentContainer.class).newInstance(container);
            Facebook.class.getField(c[2].toString()).set(this, component);
            // Binding the new component lets later rows use it as a container. It also lets
            // dispatchEvent compare the component that raised an event against this exact object.
            addToFormEnvironment((Symbol) c[2], component);
          }
        // Events are registered by the text of their Symbols, after every component exists.
        for (Object[] e : events)
          EventDispatcher.registerEventForDelegation(this, e[0].toString(), e[1].toString());
        // Each global is its thunk's result, evaluated before any property thunk, so those thunks
        // could read globalVarEnvironment. The list is empty unless addToGlobalVars was called
        // before $define.
        for (Object[] g : globalVars)
          addToGlobalVarEnvironment((Symbol) g[0], ((ModuleMethod) g[1]).applyN(new Object[0]));
        // Property thunks run only after every component is created and stored in its field,
        // because each one reaches its component through $instance.
        for (Object[] c : components)
          ((ModuleMethod) c[3]).applyN(new Object[0]);
        for (Object thunk : formDoAfterCreation)
          ((ModuleMethod) thunk).applyN(new Object[0]);
      }
    catch (Throwable e)
      {
        // Any failure stops the remaining steps. For example, a failing constructor leaves later
        // components uncreated, no events registered and no thunks run.
        processException(e);
      }
  }

  public void addToFormEnvironment (Symbol name, Object object)
  {
    androidLogForm("Adding " + name + " to the form environment");
    formEnvironment.put(name, object);
  }

  public Object lookupInFormEnvironment (Symbol name)
  {
    // An absent name gives Boolean.FALSE, and both dispatch methods test for it by identity. A
    // name bound to Boolean.FALSE therefore acts as unbound there, even though
    // isBoundInFormEnvironment reports it as bound.
    return lookupInFormEnvironment(name, Boolean.FALSE);
  }

  public Object lookupInFormEnvironment (Symbol name, Object defaultValue)
  {
    // A name bound to null gives null, not defaultValue, because getOrDefault only falls back for
    // absent keys.
    return formEnvironment.getOrDefault(name, defaultValue);
  }

  public boolean isBoundInFormEnvironment (Symbol name)
  {
    return formEnvironment.containsKey(name);
  }

  public void addToGlobalVarEnvironment (Symbol name, Object object)
  {
    globalVarEnvironment.put(name, object);
  }

  public void addToEvents (Object componentName, Object eventName)
  {
    events.add(new Object[] { componentName, eventName });
  }

  public void addToComponents (Object containerName, Object componentType, Object componentName, Object initThunk)
  {
    components.add(new Object[] { containerName, componentType, componentName, initThunk });
  }

  public void addToGlobalVars (Object name, Object valueThunk)
  {
    globalVars.add(new Object[] { name, valueThunk });
  }

  public void addToFormDoAfterCreation (Object thunk)
  {
    formDoAfterCreation.add(thunk);
  }

  /** Runs the handler of componentName's event if component is the one bound under that name. */
  public boolean dispatchEvent (Component component, String componentName, String eventName, Object[] args)
  {
    // The handler runs only when the object bound under componentName is the very component that
    // raised the event. Offering Button2's click under the name Button1 gives false, and so does
    // having no handler bound.
    Object handler = lookupHandler(componentName, eventName);
    if (lookupInFormEnvironment(Symbol.valueOf(componentName)) != component || handler == Boolean.FALSE)
      return false;
    try
      {
        ((ModuleMethod) handler).applyN(args);
        return true;
      }
    catch (Throwable e)
      {
        processException(e);
        // A handler that throws counts as not handled for the caller.
        return false;
      }
  }

  public Object lookupHandler (Object componentName, Object eventName)
  {
    // The key joins the two names with a dollar sign, so Button1 and Click give Button1$Click, the
    // name $define binds.
    return lookupInFormEnvironment(Symbol.valueOf(componentName + "$" + eventName));
  }

  /** Runs the any$Type$Event handler, if one is bound, on the component, the flag and the args. */
  public void dispatchGenericEvent (Component component, String eventName, boolean notAlreadyHandled, Object[] args)
  {
    // The key uses the runtime class's simple name, so a Button looks up any$Button$Click. A
    // VerticalArrangement looks up its own name, not HorizontalArrangement's.
    Object handler = lookupInFormEnvironment(Symbol.valueOf("any$" + getSimpleName(component) + "$" + eventName));
    if (handler == Boolean.FALSE)
      return;
    // The component and the flag go in front of args: for args ["x"] with the flag true, the
    // handler gets [component, true, "x"].
    Object[] all = new Object[args.length + 2];
    all[0] = component;
    all[1] = notAlreadyHandled;
    System.arraycopy(args, 0, all, 2, args.length);
    try
      {
        ((ModuleMethod) handler).applyN(all);
      }
    catch (Throwable e)
      {
        processException(e);
      }
  }

  public void processException (Object ex)
  {
    // ex must be a Throwable. One without a message shows the text null, through String.valueOf in
    // sendError.
    sendError(((Throwable) ex).getMessage());
  }

  public void sendError (Object error)
  {
    // The null listener on OK only dismisses the dialog.
    new AlertDialog.Builder(this).setTitle("Runtime Error").setMessage(String.valueOf(error))
        .setPositiveButton("OK", null).show();
  }

  public String getSimpleName (Object object)
  {
    return object.getClass().getSimpleName();
  }

  public void androidLogForm (Object message)
  {
    // The tag is fixed as Facebook, and the frame test reads logs under that tag.
    Log.i("Facebook", String.valueOf(message));
  }

  public Object Facebook$Initialize ()
  {
    // This Initialize handler loads the URL that lambda16 stored during $define.
    WebViewer1.GoHome();
    return Values.empty;
  }

  public Object Facebook$BackPressed ()
  {
    // When there is web history the back key steps back and the screen stays open. Otherwise the
    // screen finishes.
    if (WebViewer1.CanGoBack())
      WebViewer1.GoBack();
    else
      finish();
    return Values.empty;
  }

  public Object Button1$Click ()
  {
    WebViewer1.GoBack();
    return Values.empty;
  }

  public Object Button2$Click ()
  {
    WebViewer1.GoHome();
    return Values.empty;
  }

  public Object Button3$Click ()
  {
    WebViewer1.GoForward();
    return Values.empty;
  }

  /**
   * This and the other lambdas are run through $frame with the selectors registered in $define.
   * Each reads its component through $instance, so it must run only after the creation loop has
   * filled the fields.
   */
  static Object lambda2 ()
  {
    $instance.Title("Facebook");
    return Values.empty;
  }

  static Object lambda3 ()
  {
    return lambda2();
  }

  static Object lambda4 ()
  {
    // The argument is in ARGB form, and 0xFFFFFFFF is opaque white.
    $instance.VerticalArrangement1.BackgroundColor(0xFFFFFFFF);
    return Values.empty;
  }

  static Object lambda5 ()
  {
    return lambda4();
  }

  static Object lambda6 ()
  {
    $instance.HorizontalArrangement1.BackgroundColor(0xFF3B5998);
    return Values.empty;
  }

  static Object lambda7 ()
  {
    return lambda6();
  }

  static Object lambda8 ()
  {
    $instance.Label1.Text("facebook");
    return Values.empty;
  }

  static Object lambda9 ()
  {
    return lambda8();
  }

  static Object lambda10 ()
  {
    $instance.Button1.Text("Back");
    return Values.empty;
  }

  static Object lambda11 ()
  {
    return lambda10();
  }

  static Object lambda12 ()
  {
    $instance.Button2.Text("Home");
    return Values.empty;
  }

  static Object lambda13 ()
  {
    return lambda12();
  }

  static Object lambda14 ()
  {
    $instance.Button3.Text("Forward");
    return Values.empty;
  }

  static Object lambda15 ()
  {
    return lambda14();
  }

  static Object lambda16 ()
  {
    // GoHome loads this URL, from both the Initialize handler and the Home button.
    $instance.WebViewer1.HomeUrl("https://m.facebook.com");
    return Values.empty;
  }

  static Object lambda17 ()
  {
    return lambda16();
  }
}
