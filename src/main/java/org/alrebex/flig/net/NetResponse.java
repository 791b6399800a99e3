/*
 * Result codes for a packet's res byte: success 1, unknown 0, failure -1.
 */
package org.alrebex.flig.net;

public class NetResponse
{
    public static final byte RESP_SUCCESS = 1;
    public static final byte RESP_UNKNOWN = 0;
    public static final byte RESP_FAILURE = -1;
}
