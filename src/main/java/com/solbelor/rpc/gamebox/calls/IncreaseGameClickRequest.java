/*
 * Request for the increasegameclickcnt service, which names the game whose click count is raised
 * only by its package name.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class IncreaseGameClickRequest extends RpcRequest
{
    private static final long serialVersionUID = -1344036983029187320L;

    public static final String RPC_GAMEBOX_INCREASECLICKCNT_SERVICE_NAME = "increasegameclickcnt";

    public String packageName;

    public IncreaseGameClickRequest()
    {
        super();
        _serviceName = RPC_GAMEBOX_INCREASECLICKCNT_SERVICE_NAME;
    }
}
