/*
 * Routes Kawa procedure calls to the Facebook screen's code. Each ModuleMethod carries an integer
 * selector, and each arity has a switch that maps that selector to one call on $main or to a
 * static lambda on Facebook. The matchN methods prepare a call: for some selectors they check
 * argument types, then store the arguments, the procedure and the argument count in a CallContext.
 * The applyN methods perform a call: they cast arguments, invoke the target and wrap the result.
 * Selectors a switch does not list go to ModuleBody's own handling, and every instance call goes
 * through the shared $main reference.
 */
package com.tornerio.brows;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Component;

import gnu.expr.ModuleBody;
import gnu.expr.ModuleMethod;
import gnu.mapping.CallContext;
import gnu.mapping.Symbol;
import gnu.mapping.Values;
import gnu.mapping.WrongType;

/**
 * Dispatches calls to the Facebook screen's module methods by selector.
 * Argument casts that fail are reported as WrongType.
**/
 
public class Facebook$frame extends ModuleBody
{
  /**
   * Target of every instance call in this class, so it must be set before any selector that calls
   * a $main method is applied; the static Facebook.lambdaN selectors in apply0 do not read it.
   */
  Facebook $main;

  /**
   * Handles the one-argument selectors 1, 2, 3, 5, 7, 12, 13 and 14, the same set that match1
   * accepts.
   */
  public Object apply1 (ModuleMethod vmselected, Object arg1) throws Throwable
  {
    switch (vmselected.selector)
      {
        // Returns the callee's result unchanged, with no cast on the argument.
        case 1:  return $main.getSimpleName (arg1);
        case 2:
          {
            Bundle bundle;
            // A failed cast becomes a WrongType naming the procedure and argument position 1, so
            // the runtime reports a typed argument error rather than a raw ClassCastException.
            try { bundle = (Bundle) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "onCreate", 1, arg1); }
            // onCreate returns nothing, so Values.empty stands for "no values" on the Scheme side.
            $main.onCreate(bundle); return Values.empty;
          }
        case 3:  $main.androidLogForm(arg1); return Values.empty;
        case 5:
          {
            Symbol symbol;
            try { symbol = (Symbol) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "lookup-in-form-environment", 1, arg1); }
            // Selector 5 also appears in apply2, where a second argument is passed to the
            // two-argument lookupInFormEnvironment; here the one-argument form is used.
            return $main.lookupInFormEnvironment(symbol);
          }
        case 7:
          {
            Symbol symbol;
            try { symbol = (Symbol) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "is-bound-in-form-environment", 1, arg1); }
            // Maps the primitive boolean onto the shared Boolean.TRUE or Boolean.FALSE objects, so
            // the runtime can test the result by identity against Boolean.FALSE.
            return ($main.isBoundInFormEnvironment(symbol)) ? Boolean.TRUE : Boolean.FALSE;
          }
        case 12:  $main.addToFormDoAfterCreation(arg1); return Values.empty;
        case 13:  $main.sendError(arg1); return Values.empty;
        case 14:  $main.processException(arg1); return Values.empty;
        // Any selector not listed above, such as an arity mismatch, is left to ModuleBody.
        default:  return super.apply1 (vmselected, arg1);
     }
  }
  /**
   * Stores the argument for a later apply1 and returns 0 on acceptance; a negative return value
   * means the call is rejected.
   */
  public int match1 (ModuleMethod vmselected, Object arg1, CallContext ctx)
  {
    switch (vmselected.selector)
      {
        case 1: 
          // value1 holds the argument until the call runs.
          ctx.value1 = arg1;
          // proc records which ModuleMethod, and therefore which selector, will be applied.
          ctx.proc = vmselected;
          // pc records how many values were stored: 1 here, 2 in match2, 4 in match4 and 0 in
          // match0.
          ctx.pc = 1;
          return 0;
        case 2: 
          if ((arg1 instanceof Facebook))
            {
              ctx.value1 = arg1;
              ctx.proc = vmselected;
              ctx.pc = 1;
              return 0;
            }
              // Rejection returns before any ctx field is written, so this call leaves the context
              // untouched.
              return -786431;
        case 3: 
          ctx.value1 = arg1;
          ctx.proc = vmselected;
          ctx.pc = 1;
          return 0;
        case 5: 
          if ((arg1 instanceof Symbol))
            {
              ctx.value1 = arg1;
              ctx.proc = vmselected;
              ctx.pc = 1;
              return 0;
            }
              return -786431;
        case 7: 
          if ((arg1 instanceof Symbol))
            {
              ctx.value1 = arg1;
              ctx.proc = vmselected;
              ctx.pc = 1;
              return 0;
            }
              return -786431;
        case 12: 
          ctx.value1 = arg1;
          ctx.proc = vmselected;
          ctx.pc = 1;
          return 0;
        case 13: 
          ctx.value1 = arg1;
          ctx.proc = vmselected;
          ctx.pc = 1;
          return 0;
        case 14: 
          if ((arg1 instanceof Facebook))
            {
              ctx.value1 = arg1;
              ctx.proc = vmselected;
              ctx.pc = 1;
              return 0;
            }
              return -786431;
        // Unlisted selectors defer to ModuleBody's matching.
        default:  return super.match1 (vmselected, arg1, ctx);
     }
  }

  /**
   * Handles the two-argument selectors 4, 5, 8, 9, 11 and 17. For the selectors whose first
   * argument must be a Symbol, the cast is checked and only the second argument passes through
   * untyped.
   */
  public Object apply2 (ModuleMethod vmselected, Object arg1, Object arg2) throws Throwable
  {
    switch (vmselected.selector)
      {
        case 4:
          {
            Symbol symbol;
            try { symbol = (Symbol) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "add-to-form-environment", 1, arg1); }
            // A void call, so the result is Values.empty.
            $main.addToFormEnvironment(symbol, arg2); return Values.empty;
          }
        case 5:
          {
            Symbol symbol;
            try { symbol = (Symbol) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "lookup-in-form-environment", 1, arg1); }
            return $main.lookupInFormEnvironment(symbol, arg2);
          }
        case 8:
          {
            Symbol symbol;
            try { symbol = (Symbol) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "add-to-global-var-environment", 1, arg1); }
            $main.addToGlobalVarEnvironment(symbol, arg2); return Values.empty;
          }
        // Both arguments pass through uncast, so any type checks are left to the callee.
        case 9:  $main.addToEvents(arg1, arg2); return Values.empty;
        case 11:  $main.addToGlobalVars(arg1, arg2); return Values.empty;
        // The handler lookup's result is returned as is.
        case 17:  return $main.lookupHandler(arg1, arg2);
        default:  return super.apply2 (vmselected, arg1, arg2);
     }
  }
  /**
   * Mirrors match1 with two value slots; only selectors 4, 5 and 8 check a type, and only on the
   * first argument.
   */
  public int match2 (ModuleMethod vmselected, Object arg1, Object arg2, CallContext ctx)
  {
    switch (vmselected.selector)
      {
        case 4: 
          if ((arg1 instanceof Symbol))
            {
              ctx.value1 = arg1;
              ctx.value2 = arg2;
              ctx.proc = vmselected;
              ctx.pc = 2;
              return 0;
            }
              // A non-Symbol first argument is rejected before anything is stored in ctx.
              return -786431;
        case 5: 
          if ((arg1 instanceof Symbol))
            {
              ctx.value1 = arg1;
              ctx.value2 = arg2;
              ctx.proc = vmselected;
              ctx.pc = 2;
              return 0;
            }
              return -786431;
        case 8: 
          if ((arg1 instanceof Symbol))
            {
              ctx.value1 = arg1;
              ctx.value2 = arg2;
              ctx.proc = vmselected;
              ctx.pc = 2;
              return 0;
            }
              return -786431;
        // No type checks apply, so any pair of arguments is accepted.
        case 9: 
          ctx.value1 = arg1;
          ctx.value2 = arg2;
          ctx.proc = vmselected;
          ctx.pc = 2;
          return 0;
        case 11: 
          ctx.value1 = arg1;
          ctx.value2 = arg2;
          ctx.proc = vmselected;
          ctx.pc = 2;
          return 0;
        case 17: 
          ctx.value1 = arg1;
          ctx.value2 = arg2;
          ctx.proc = vmselected;
          ctx.pc = 2;
          return 0;
        // Other selectors go to ModuleBody.
        default:  return super.match2 (vmselected, arg1, arg2, ctx);
     }
  }

  /**
   * Handles the four-argument selectors 10, 15 and 16. Arguments are cast in order, so the first
   * failing position is the one reported in WrongType.
   */
  public Object apply4 (ModuleMethod vmselected, Object arg1, Object arg2, Object arg3, Object arg4) throws Throwable
  {
    switch (vmselected.selector)
      {
        // All four arguments are forwarded uncast.
        case 10:  $main.addToComponents(arg1, arg2, arg3, arg4); return Values.empty;
        case 15:
          {
            Component component;
            try { component = (Component) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchEvent", 1, arg1); }
            String componentName;
            try { componentName = (String) arg2; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchEvent", 2, arg2); }
            String eventName;
            try { eventName = (String) arg3; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchEvent", 3, arg3); }
            Object[] args;
            // The fourth argument must be a Java Object[] array; any other object fails this cast
            // and is reported as position 4.
            try { args = (Object[]) arg4; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchEvent", 4, arg4); }
            // The boolean result is mapped to a canonical Boolean, as in apply1.
            return ($main.dispatchEvent(component, componentName, eventName, args)) ? Boolean.TRUE : Boolean.FALSE;
          }
        case 16:
          {
            Component component;
            try { component = (Component) arg1; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchGenericEvent", 1, arg1); }
            String eventName;
            try { eventName = (String) arg2; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchGenericEvent", 2, arg2); }
            Object[] args;
            // The cast for position 3 is skipped here because arg3 is converted to a boolean below
            // rather than cast.
            try { args = (Object[]) arg4; }
            catch (ClassCastException e) { throw new WrongType(e, "dispatchGenericEvent", 4, arg4); }
            // Uses Scheme truth: only the identical Boolean.FALSE object counts as false. For
            // example, null or any other object yields true, and so does a Boolean false that is a
            // different instance, because the test compares references.
            $main.dispatchGenericEvent(component, eventName, ((arg3 != Boolean.FALSE)), args); return Values.empty;
          }
        default:  return super.apply4 (vmselected, arg1, arg2, arg3, arg4);
     }
  }
  /**
   * Stores up to four values. For selectors 15 and 16, each type check writes its slot before the
   * next check runs.
   */
  public int match4 (ModuleMethod vmselected, Object arg1, Object arg2, Object arg3, Object arg4, CallContext ctx)
  {
    switch (vmselected.selector)
      {
        case 10: 
          ctx.value1 = arg1;
          ctx.value2 = arg2;
          ctx.value3 = arg3;
          ctx.value4 = arg4;
          ctx.proc = vmselected;
          // Records 4 as the argument count.
          ctx.pc = 4;
          return 0;
        case 15: 
          if ((arg1 instanceof Facebook))
            {
              ctx.value1 = arg1;
              if ((arg2 instanceof Component))
                {
                  ctx.value2 = arg2;
                  if ((arg3 instanceof String))
                    {
                      ctx.value3 = arg3;
                      if ((arg4 instanceof String))
                        {
                          ctx.value4 = arg4;
                          ctx.proc = vmselected;
                          ctx.pc = 4;
                          return 0;
                        }
                      else
                        return -786428;
                    }
                  else
                    return -786429;
                }
              else
                return -786430;
            }
              // A rejection returns a different negative code for each failing position, from
              // -786431 up to -786428. Slots filled by checks that already passed are left written
              // in ctx.
              return -786431;
        case 16: 
          if ((arg1 instanceof Facebook))
            {
              ctx.value1 = arg1;
              if ((arg2 instanceof Component))
                {
                  ctx.value2 = arg2;
                  if ((arg3 instanceof String))
                    {
                      ctx.value3 = arg3;
                      ctx.value4 = arg4;
                      ctx.proc = vmselected;
                      ctx.pc = 4;
                      return 0;
                    }
                  else
                    return -786429;
                }
              else
                return -786430;
            }
              return -786431;
        // Unlisted selectors go to ModuleBody.
        default:  return super.match4 (vmselected, arg1, arg2, arg3, arg4, ctx);
     }
  }

  /**
   * Handles the zero-argument selectors 18 to 39. Some call static Facebook lambdas and need no
   * $main; the others call event or setup methods on $main and return their results.
   */
  public Object apply0 (ModuleMethod vmselected) throws Throwable
  {
    switch (vmselected.selector)
      {
        case 18:  return Facebook.lambda2();
        // Runs $define on the screen, and the void result becomes Values.empty.
        case 19:  $main.$define(); return Values.empty;
        case 20:  return Facebook.lambda3();
        // The back-press handler's result is returned directly to the caller.
        case 21:  return $main.Facebook$BackPressed();
        case 22:  return $main.Facebook$Initialize();
        case 23:  return Facebook.lambda4();
        case 24:  return Facebook.lambda5();
        case 25:  return Facebook.lambda6();
        case 26:  return Facebook.lambda7();
        case 27:  return Facebook.lambda8();
        case 28:  return Facebook.lambda9();
        case 29:  return Facebook.lambda10();
        case 30:  return Facebook.lambda11();
        case 31:  return $main.Button1$Click();
        case 32:  return Facebook.lambda12();
        case 33:  return Facebook.lambda13();
        case 34:  return $main.Button2$Click();
        case 35:  return Facebook.lambda14();
        case 36:  return Facebook.lambda15();
        case 37:  return $main.Button3$Click();
        case 38:  return Facebook.lambda16();
        case 39:  return Facebook.lambda17();
        // Any other selector is handled by ModuleBody.
        default:  return super.apply0 (vmselected);
     }
  }
  /**
   * With no arguments to check, each listed selector accepts by recording only the procedure and
   * an argument count of 0.
   */
  public int match0 (ModuleMethod vmselected, CallContext ctx)
  {
    switch (vmselected.selector)
      {
        case 18: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 19: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 20: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 21: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 22: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 23: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 24: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 25: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 26: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 27: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 28: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 29: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 30: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 31: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 32: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 33: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 34: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 35: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 36: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 37: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 38: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        case 39: 
          ctx.proc = vmselected;
          ctx.pc = 0;
          return 0;
        // Selectors outside 18 to 39 go to ModuleBody's matching.
        default:  return super.match0 (vmselected, ctx);
     }
  }
}
