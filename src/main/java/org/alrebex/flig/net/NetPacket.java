/*
 * Holds one command packet: a command code, a result byte from NetResponse, a parameter buffer,
 * and a recv flag that every constructor sets to false.
 */
package org.alrebex.flig.net;

/**
 * Данные для передачи.
 */
public class NetPacket
{
    /**
     * Allocates a fixed data buffer of 1024 - 16 = 1008 bytes in its constructor.
     */
    public class NetPacketSub
    {
        short IO_DATA_SIZE = 1024 - 16;
        byte
            cmd,
            res,
            dataType,
            dataLength;
        short dataOffset;
        byte[] dataBuffer;
        public NetPacketSub()
        {
            dataBuffer = new byte[IO_DATA_SIZE];
        }
    }

    int cmd;
    byte res;
    NetBuffer data;
    boolean recv;
    public NetPacket()
    {
        cmd = 0;
        res = NetResponse.RESP_UNKNOWN;
        data = new NetBuffer();
        recv = false;
    }

    /**
     * Command packets default to RESP_SUCCESS, while the empty packet starts as RESP_UNKNOWN.
     */
    public NetPacket(int cmd)
    {
        this.cmd = cmd;
        this.res = NetResponse.RESP_SUCCESS;
        this.data = new NetBuffer();
        this.recv = false;
    }

    /**
     * Stores the given buffer itself rather than a copy.
     */
    public NetPacket(int cmd, NetBuffer data)
    {
        this.cmd = cmd;
        this.res = NetResponse.RESP_SUCCESS;
        this.data = data;
        this.recv = false;
    }

    /**
     * res is unboxed, so a null Byte throws NullPointerException.
     */
    public NetPacket(int cmd, Byte res, NetBuffer data)
    {
        this.cmd = cmd;
        this.res = res;
        this.data = data;
        this.recv = false;
    }
}
