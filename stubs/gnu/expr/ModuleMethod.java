// Stand-in for Kawa's gnu.expr.ModuleMethod, with only the members that the screen calls.
package gnu.expr;

public class ModuleMethod
{
  public final ModuleBody module;
  public final int selector;
  public final String name;
  /** The arity as Kawa encodes it, least | most << 12 (most -1: any); applyN goes by the arguments it gets. */
  public final int numArgs;

  public ModuleMethod (ModuleBody module, int selector, String name, int numArgs)
  {
    this.module = module;
    this.selector = selector;
    this.name = name;
    this.numArgs = numArgs;
  }

  /** Hands the call on to the module's applyN for the number of arguments. */
  public Object applyN (Object[] args) throws Throwable
  {
    // Three arguments fall to module.applyN, since this stub has no apply3, unlike Kawa's
    // ModuleBody.
    switch (args.length)
      {
        case 0:  return module.apply0(this);
        case 1:  return module.apply1(this, args[0]);
        case 2:  return module.apply2(this, args[0], args[1]);
        case 4:  return module.apply4(this, args[0], args[1], args[2], args[3]);
        default:  return module.applyN(this, args);
      }
  }
}
