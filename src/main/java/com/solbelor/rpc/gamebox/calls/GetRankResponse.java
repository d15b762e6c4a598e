/*
 * Response to the rank call, holding one rank value.
 */
package com.solbelor.rpc.gamebox.calls;

import com.solbelor.rpc.RpcResponse;

public class GetRankResponse extends RpcResponse
{

    private static final long serialVersionUID = -7483105943943866282L;

    public int rank;
}
