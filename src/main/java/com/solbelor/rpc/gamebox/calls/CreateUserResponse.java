/*
 * Response to the create-user call: two error codes, for an existing user or a wrong password,
 * plus the label name the server returns.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;

public class CreateUserResponse extends RpcResponse
{
    public static final int RESPONSE_ERROR_USER_ALREADY_EXIST = 100; 
    public static final int RESPONSE_ERROR_PASSWORD_NOT_MATCH = 101; 
    
    private static final long serialVersionUID = -934262236942196893L;

    public String serverLabelName;
    
}
