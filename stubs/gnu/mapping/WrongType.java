// Stand-in for Kawa's gnu.mapping.WrongType, with only the constructor that the screen's frame calls.
package gnu.mapping;

public class WrongType extends RuntimeException
{
  public WrongType (ClassCastException cause, String procname, int argNo, Object arg)
  {
    super("Argument " + argNo + " (" + arg + ") to " + procname + " has the wrong type", cause);
  }
}
