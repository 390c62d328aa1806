/*
 * Proxy handler that forwards each call, including hashCode and equals, to RpcClient.invokeRemote
 * with the client name and the reflected Method; only toString is answered locally.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class RemoteStubHandler implements InvocationHandler
{
  private RpcClient target;
  private String clientName;

  public RemoteStubHandler(RpcClient target, String clientName)
  {
    this.target = target;
    this.clientName = clientName;
  }

  public final Object invoke(Object proxy, Method method, Object[] args)
  {
    if (method.getName().equals("toString"))
    {
      return "[toString not supported for ClientStub]";
    }
    else
    {
      return target.invokeRemote(clientName, method, args);
    }
  }
}
