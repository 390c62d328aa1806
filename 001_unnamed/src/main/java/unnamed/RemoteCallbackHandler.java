/*
 * Proxy handler that turns calls on a callback interface into remote invocations for one named
 * client. toString and hashCode are answered locally and equals is refused. Every other method
 * must carry an ID annotation, whose id and async flag shape the request sent through
 * RequestHandler2.invokeRemote.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class RemoteCallbackHandler implements InvocationHandler
{
  private RequestHandler2 target;
  private String clientName;

  public RemoteCallbackHandler(RequestHandler2 target, String clientName)
  {
    this.target = target;
    this.clientName = clientName;
  }

  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    String name;
    if ((name = method.getName()).equals("toString"))
    {
      return "[toString ClientCallbackStub, client-name: " + clientName + "]";
    }
    else if (name.equals("hashCode"))
    {
      // Uses the handler's own hash code, so every proxy sharing this handler hashes alike.
      return hashCode();
    }
    else if (name.equals("equals"))
    {
      logDebug("equals() should not be called!");
      return false;
    }
    else
    {
      ID annotation;
      if ((annotation = method.getAnnotation(ID.class)) == null)
      {
        logDebug("missing annotation for " + name);
        throw new RuntimeException("not callable method " + method.getName());
      }
      else
      {
        // The last argument is the negation of async, so a method marked async passes false.
        return target.invokeRemote(clientName, annotation.id(), args, !annotation.async());
      }
    }
  }

  final RequestHandler2 getTarget()
  {
    return target;
  }

  private static void logDebug(String message)
  {
    Loggers.libraryLog.debug("\n##### CLIENT_CALLBACK-STUB:: " + message);
  }
}
