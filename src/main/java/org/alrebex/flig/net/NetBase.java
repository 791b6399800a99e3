/*
 * Holds one TCP socket with optional listeners and provides the byte transport and packet dispatch
 * that NetClient builds on. Callers set the address through a constructor or setAddress, call
 * createSocket, then exchange bytes with sendData and recvData. doCommand routes each incoming
 * packet to a handler by command code, then passes it to the holder's receive listener. In the
 * public-key step the code parses an X.509 certificate, makes two fresh DESede keys stored on the
 * client, RSA-encrypts both and queues a REQV_AUTORIZED packet carrying them.
 */
package org.alrebex.flig.net;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class NetBase {

	/**
	 * initialize resets this to false; doCommand reads the client's copy to decide whether to
	 * refuse its packets.
	 */
	protected boolean ignoreCommand;
	public Socket socketNet;
    
    public InetAddress addressNet;
	public int portNet;
    
    /**
     * Every listener is optional, and the code checks each one for null before calling it.
     */
    protected NetReciveListener reciveListener;
	protected NetSendProgressListener sendProgressListener;
    protected NetRecvProgressListener recvProgressListener;

	public interface NetRecvProgressListener
	{
		public void onRecvProgressChange(float progress, String message);
	}
	
	public interface NetSendProgressListener
	{
		public void onSendProgressChange(float progress, String message);
	}

	public void setSendProgressListener(NetSendProgressListener sendProgressListener) {
		this.sendProgressListener = sendProgressListener;
	}
	
	public void setRecvProgressListener(NetRecvProgressListener recvProgressListener)
	{
		this.recvProgressListener = recvProgressListener;
	}

	public interface NetReciveListener {

		public void doPacketRecieve(int cmd, byte res);
		public void onConnected(NetClient client);
		public void onDisconnected(NetClient client);
        public void onErrorSocket();
        
        public void onPacketRecieve(NetClient client, NetPacket packet);
	}

	public void setRecvListener(NetReciveListener reciveListener) {
		this.reciveListener = reciveListener;
	}
	 
	public NetBase()
    {        
		initialize();
    }
	
	/**
	 * The host name is resolved before initialize runs. Passing a null port throws on unboxing to
	 * int.
	 */
	public NetBase(String hostAddres, Integer port)
    {
		setAddress(hostAddres, port);
		initialize();
    }

	private void initialize() {
		ignoreCommand = false;
	}
    
    /**
     * Copies the Vector into a primitive array so it can go out in a single write. Any failure is
     * logged and returned as false instead of being thrown.
     */
    protected boolean sendData(Vector<Byte> buff, int numBytes, long timeoutMillis)
    {
    	byte[] buffer = new byte[buff.size()];
    	for(int i = 0; i < buff.size(); i++ ) {
    		buffer[i] = buff.get(i);
    	}
                    
        boolean ret = false;
        
    	try 
    	{
    		socketNet.getOutputStream().write(buffer);
    		ret = true;
        } 
        catch (Exception e) 
        {
            Log.d("FLIG", String.format("PACKET SEND %s", e.getMessage()));
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Loops because one read may return fewer bytes than asked for. For example, with numBytes 10,
     * reads of 6 and then 4 finish after two passes. End of stream (read returning -1) or an
     * exception returns false.
     */
    protected boolean recvData(Vector<Byte> buff, int numBytes, long timeoutMillis)
    {
        byte[] buffer = null;
        int recv = 0;

        try
        {
            buffer = new byte[numBytes];
            do
            {
            	int r = socketNet.getInputStream().read(buffer, recv, numBytes - recv);
                if (r < 0)
                {
                    Log.d("", String.format("PACKET [RECV][FAILURE] recv %d", r));
                    return false;
                }

                recv += r;
                if (recv != numBytes)
                    Log.d("", String.format("PACKET [RECV][UNFINISHED] recv %d of %d", recv, numBytes));
            }
            while (recv < numBytes);

            Log.d("", String.format("PACKET RECV Bytes %d", recv));
        }
        catch (Exception e)
        {
            Log.d("", String.format("PACKET RECV %s", e.getMessage()));
            e.printStackTrace();
            return false;
        }
        // buff is cleared only after the whole read succeeds, so a failed call leaves its old
        // contents in place.
        buff.clear();

        for(int i = 0; i < numBytes; i++) {
        	buff.add(buffer[i]);
        }
        return true;
    }
    
    /**
     * A SocketException goes to onErrorSocket so the listener learns of a broken connection, while
     * other errors only print a trace. Both cases return false.
     */
    protected boolean sendData(NetBuffer buff)
    {
        try
        {
        	socketNet.getOutputStream().write(buff.geteBytes());
        }
        catch (SocketException e)
        {
            if (reciveListener != null)
                reciveListener.onErrorSocket();
            return false;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }    
    
    /**
     * Reads only what available() reports as already buffered and does not wait for more, so it
     * can deliver an empty array. An exception returns false with buffer unchanged.
     */
    protected boolean recvData(NetBuffer buffer)
    {
    	boolean ret = false;   
        try
        {
            int available = socketNet.getInputStream().available();
            byte[] buff = new byte[available];
            socketNet.getInputStream().read(buff, 0, available);
            buffer.setData(buff);
            ret = true;
        }
        catch (Exception e)
        {
        }
        return ret;
    }
    
    /**
     * The listener is taken from holderListener, not from client, so the object owning the
     * callbacks can differ from the client that sent the packet.
     */
    protected void doCommand(NetBase holderListener,  NetClient client, NetPacket packet)
    {
        // Ignored clients get a refusal answer and are disconnected
        if(client.ignoreCommand) {
        	String answer = "This host is ignored!";
            // The incoming packet itself becomes the refusal: its cmd, res and data are
            // overwritten before it is queued. onPacketRecieve is not fired on this path.
            packet.cmd = NetCommand.RECV_AUTORISED;
            packet.res = NetResponse.RESP_FAILURE;
            packet.data.setData(answer.getBytes());
            client.addPacket(packet);
            client.disconnectAsynch();
        } else {
            switch (packet.cmd)
            {
                case NetCommand.REQV_KEY_PUBLIC:
                    {
                    	reqvRsaPublic(client, packet);
                        break;
                    }

                case NetCommand.RECV_KEY_PUBLIC:
                    {
                    	recvRsaPublic(client, packet);
                        break;
                    }

                case NetCommand.REQV_AUTORIZED:
                    {
                    	reqvAutorised(client, packet);
                        break;
                    }

                case NetCommand.RECV_AUTORISED:
                    {
                        // onConnected fires only when the answer carries RESP_SUCCESS.
                        if (respAutorised(client, packet))
                        {
                            if (holderListener.reciveListener != null)
                            	holderListener.reciveListener.onConnected(client);
                        }
                        break;
                    }

                case NetCommand.REQV_PING:
                    {
                    	reqvPing(client, packet);
                        break;
                    }
                default:
                break;
            }

            // This runs for every command, unknown ones included, and after any built-in handler,
            // so the listener sees state the handler already changed.
            if (holderListener.reciveListener != null)
                holderListener.reciveListener.onPacketRecieve(client, packet);
        }
    }
    
    
    /**
     * Does nothing here; being protected, it can be overridden.
     */
    protected void reqvRsaPublic(NetClient client, NetPacket packet) {}
    
    /**
     * The first parameter of the packet data, read as byte[], is the peer's certificate. If that
     * parameter cannot be read, the method prints the trace and returns without a reply.
     */
    protected void recvRsaPublic(NetClient client, NetPacket packet)
    {
    	byte buff[] = null;
        try
        {
            buff =  NetData.getParametr(0, packet.data, byte[].class);            
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        	return;
        }
        
        try
        {
        	InputStream is = new ByteArrayInputStream(buff);
        	CertificateFactory cf = CertificateFactory.getInstance("X.509");
        	Certificate cert = cf.generateCertificate(is);
        	PublicKey pk = cert.getPublicKey();
        	
        	KeyGenerator kg = KeyGenerator.getInstance("DESede");
        	// A 192-bit DESede key encodes to 24 bytes, which sets the 24 + 24 size of the payload
        	// below.
        	kg.init(192);
        	
        	client.keyTdesInput1 = kg.generateKey();
        	client.keyTdesOutput1 = kg.generateKey();        	
        	client.blockTdesInput1 = client.keyTdesInput1.getEncoded();
        	client.blockTdesOutput1 = client.keyTdesOutput1.getEncoded();
        
            // Bytes 0 to 23 hold the input key and bytes 24 to 47 the output key. The byte order
            // has no effect on put(byte[]).
            byte[] in = ByteBuffer.allocate(24 + 24).order(ByteOrder.LITTLE_ENDIAN).put(client.blockTdesInput1).put(client.blockTdesOutput1).array();

        	Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        	cipher.init(Cipher.ENCRYPT_MODE, pk);
        	// PKCS#1 v1.5 padding adds 11 bytes, so the 48-byte payload fits one block only when
        	// the RSA modulus is at least 59 bytes long.
        	byte[] out = cipher.doFinal(in);

        	NetBuffer answer = new NetBuffer();
        	
            NetData.pushParametr(out, answer);

            NetPacket pack = new NetPacket(NetCommand.REQV_AUTORIZED, answer);
            
            // The reply is queued on the client, not written straight to the socket.
            client.addPacket(pack);

        }
        catch (NoSuchAlgorithmException e)
        {
            // Each crypto failure only prints a trace, and no reply is queued. If the failure
            // comes after key generation, the client already holds the new keys.
            e.printStackTrace();
        } 
        catch (NoSuchPaddingException e) 
        {
            e.printStackTrace();
		} 
        catch (InvalidKeyException e) 
        {
			e.printStackTrace();
		} 
        catch (CertificateException e) 
        {
            e.printStackTrace();
		} 
        catch (IllegalBlockSizeException e) 
        {
			e.printStackTrace();
		} 
        catch (BadPaddingException e) 
        {
			e.printStackTrace();
		}
    }
    
    protected void generateTDesKey(byte[] block, SecretKey key)
    {
        try
        {        
        	KeyGenerator kg = KeyGenerator.getInstance("DESede");
        	kg.init(192);
        	kg.generateKey().getEncoded();
        
        }
        catch (NoSuchAlgorithmException e)
        {
        	e.printStackTrace();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Does nothing here; being protected, it can be overridden.
     */
    protected void reqvAutorised(NetClient client, NetPacket packet) {}
    
    /**
     * Any response other than RESP_SUCCESS logs the payload as text and leaves isAuthenticate as
     * it was.
     */
    protected boolean respAutorised(NetClient client, NetPacket packet)
    {
        boolean ret = false;
        if (packet.res == NetResponse.RESP_SUCCESS)
        {
        	client.isAuthenticate = true;
        	Log.d("Test", "Response Autorised");
            ret = true;
        }
        else
        {
        	Log.d("Test", packet.data.toString());
        }
        return ret;
    }
    
    
    /**
     * Only logs the ping; no answer is queued here.
     */
    protected void reqvPing(NetClient client, NetPacket packet)
    {	
    	Log.i("Test", "Ping");
    }
    
    
    
    /**
     * When flig.server is set, that host name replaces addressNet and portNet is kept. A failed
     * connect leaves socketNet as it was and reports the error text at progress 0.
     */
    public void createSocket()
    {
		try {
			// -Dflig.server=127.0.0.1 points the client at the content server stand-in
			String server = System.getProperty("flig.server");
			socketNet = server == null ? new Socket(addressNet, portNet) : new Socket(server, portNet);
		} catch (IOException e) {
			if(recvProgressListener != null)
				recvProgressListener.onRecvProgressChange(0, e.getMessage());
			e.printStackTrace();
		}        
    }
    
    /**
     * Does nothing when no socket has been created. Errors while closing are only printed.
     */
    public void closeSocket()
    {
        try 
        {
        	if(socketNet != null)
        	{	
                socketNet.close();
        	}	
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }     
    }
    
    
    /**
     * A failed lookup keeps the previous addressNet but still updates the port.
     */
    public void setAddress(String address, int port)
	{
		try {
			addressNet = InetAddress.getByName(address);
		} catch (Exception e) {
			if (e != null)
				e.printStackTrace();
		}
		portNet = port;
	}
	
	public void setAddress(InetAddress address)
	{
		addressNet = address;
	}

	public void setIgnoreCommand(boolean value){
		ignoreCommand = value;
	}
	
}
