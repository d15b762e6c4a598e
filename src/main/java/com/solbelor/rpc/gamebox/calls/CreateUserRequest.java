/*
 * Request for the creategameuser service, sending a token, user name, password and label name; the
 * flag defaults to true, so a new request creates unless changed.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcRequest;

public class CreateUserRequest extends RpcRequest
{
    private static final long serialVersionUID = -476668249486151047L;

    public static final String RPC_GAMEBOX_CREATEUSER_SERVICE_NAME = "creategameuser";
    
    public String token;

    public String username;

    public String password;

    public String labelName;

    public boolean isCreateOrValidate = true; // create : true ,validate :false

    public CreateUserRequest()
    {
        super();
        _serviceName = RPC_GAMEBOX_CREATEUSER_SERVICE_NAME;
    }
}
