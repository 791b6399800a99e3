/*
 * Drives a content download and a billing exchange over one NetClient connection. The constructor
 * wires progress, packet and socket listeners, then connects on a background thread.
 * downloadContent queues names, and downloadNext sends one request per call, driven by the connect
 * event, by ping packets and by each data reply. callData saves each payload through Serializ and
 * reports progress. When more than five pings pass without data, names that
 * Serializ.checkContentList returns are queued again; billing requests and replies share the
 * connection and go to an IBillingListener.
 */
package org.alrebex.flig.net;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.account.DeviceData;

public class NetDownloader
{
    /**
     * Used both by the public methods and by the background connect thread started in the
     * constructor.
     */
    private volatile NetClient client;

	/**
	 * Callbacks for download state; onError also carries plain status texts, such as the count of
	 * finished files and "Check".
	 */
	public static interface IDownloadListener
    {
    	public void onProgress(float progress);
        
        public void onProgressTotal(float progress);

        public void onError(String error);
        
        public void onDownload();
    }
    
    private IDownloadListener onDownloadListener = null;
    private IBillingListener billingListener = null;
	
	public void setDownloadListener(IDownloadListener listener)
	{
		onDownloadListener = listener;
	}

    public void setBillingListener(IBillingListener listener)
    {
        billingListener = listener;
    }
	
	private Thread thCheckDownload = null;
    
    /**
     * Every name requested through downloadContent; it is the denominator of total progress and
     * the list passed to the content check.
     */
    volatile List<String> NamesContent = new ArrayList<String>();
    /**
     * Names not yet requested; downloadNext sends the head and removes it.
     */
    volatile List<String> NamesProcess = new ArrayList<String>();
    /**
     * Names saved so far, counted against NamesContent.
     */
    volatile List<String> NamesDownloads = new ArrayList<String>();

    /**
     * Each reply code is its request code plus one, for example 0xa001 for a data request and
     * 0xa002 for its reply.
     */
    static final int
        RECV_QUERY_RES_DATA = 0xa002,
        REQV_QUERY_GET_DATA = 0xa001,
        RECV_QUERY_RES_PAYLOAD = 0xa004,
        REQV_QUERY_GET_PAYLOAD = 0xa003,
        RECV_QUERY_RES_PURCHASE = 0xa006,
        REQV_QUERY_GET_PURCHASE = 0xa005;

    int Width;
    int Height;
    /**
     * Pings seen since the last data reply; above 5, and with nothing queued, downloadNext runs a
     * content check.
     */
    int countPing = 0;

	Activity activityBase;

    public NetDownloader(String ip, int port, IDownloadListener listener, Activity activity)
	{
        activityBase = activity;
		setDownloadListener(listener);
        try
        {
            client = new NetClient();
            // Forwards receive progress, and passes any non-empty message on through onError.
            client.setRecvProgressListener(new NetBase.NetRecvProgressListener()
            {
                @Override
                public void onRecvProgressChange(float progress, String message)
                {
                    if(onDownloadListener != null)
                    {
                        onDownloadListener.onProgress(progress);
                        if(message.length() != 0)
                        onDownloadListener.onError(message);
                    }
                }
            });
            client.setRecvListener(new NetBase.NetReciveListener()
            {
                @Override
                public void doPacketRecieve(int cmd, byte res)
                {
                    // Every ping and every data reply pulls the next queued request, so requests
                    // keep flowing without a timer.
                    switch (cmd)
                    {
                        case NetCommand.REQV_PING:
                            downloadNext();
                            countPing++;
                            break;
                        case RECV_QUERY_RES_DATA:
                            downloadNext();
                            countPing = 0;
                            break;
                        default:
                            break;
                    }
                }
                @Override
                public void onDisconnected(NetClient client)
                {

                }
                @Override
                public void onConnected(NetClient client)
                {
                    // Sends up to ten requests at once so several downloads are in flight; calls
                    // beyond the queue length send nothing unless countPing is above 5.
                    for (int i = 0; i < 10; i++)
                        downloadNext();
                }
                @Override
                public void onPacketRecieve(NetClient client, NetPacket packet)
                {
                    // Failed replies are dropped without reaching callData or the billing
                    // listener.
                    if (packet.res == NetResponse.RESP_FAILURE) return;
                    switch (packet.cmd)
                    {
                        case RECV_QUERY_RES_DATA:
                            callData(packet.data);
                            break;
                        case RECV_QUERY_RES_PAYLOAD:
                            String payload = "";
                            try
                            {
                                // The payload is the first parameter; on a decode error the
                                // listener still receives an empty string.
                                payload = NetData.getParametr(0, packet.data, String.class);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            if(billingListener != null)
                                billingListener.onRecvPayload(payload);
                            break;
                        case RECV_QUERY_RES_PURCHASE:
                            List<GameWorld> full = new ArrayList<>();
                            try
                            {
                                // Parameter 1 holds the serialized worlds; on any error the
                                // listener receives an empty list.
                                byte[] data = NetData.getParametr(1, packet.data, byte[].class);
                                full = (List) Serializ.loadFull(data);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            if(billingListener != null)
                                billingListener.onRecvPurchse(full);
                            break;
                    }
                }
                @Override
                public void onErrorSocket()
                {
                    // Socket errors start an asynchronous reconnect on the same client.
                    client.reconnectAsynch();
                }
            });
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Address setup, the first connection and the reconnect run on a new thread,
                    // so the constructor returns without waiting on the network.
                    client.setAddress(ip, port);
                    connect();
                    client.reconnect();
                }
            }).start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	/**
	 * Sends the device id bytes as the connection's opening data; any failure is reported through
	 * onError rather than thrown.
	 */
	public void connect()
	{
		try
        {
            byte[] init = DeviceData.getDeviceId(activityBase.getApplicationContext()).getBytes();
            client.connectToServer(init);
		}
		catch (Exception e)
		{
			if(onDownloadListener != null)
				onDownloadListener.onError("Error: Download failed");
		}
	}
	
	
	public void release()
	{
		client.disconnectAsynch();
		try {
			if(thCheckDownload != null)
				thCheckDownload.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a payload request with the purchase string as its single record; the reply arrives in
	 * onPacketRecieve as RECV_QUERY_RES_PAYLOAD.
	 */
	public void getPayload(String purchase)
    {
        NetBuffer buff = new NetBuffer();
        NetData.packing(buff, purchase);
        NetPacket pack = new NetPacket(REQV_QUERY_GET_PAYLOAD, buff);
        client.addPacket(pack);
	}

    /**
     * The payload and the purchase go as two string records, in that order.
     */
    public void getPurchase(String payload, String purchase)
    {
        NetBuffer buff = new NetBuffer();
        NetData.packing(buff, payload, purchase);
        NetPacket pack = new NetPacket(REQV_QUERY_GET_PURCHASE, buff);
        client.addPacket(pack);
    }

	/**
	 * Adds to the queues without sending, so requests start on the next connect, ping or data
	 * reply. Width and height replace earlier values and go with every later request.
	 */
	public void downloadContent(List<String> namesContent, int width, int height)
	{
		NamesContent.addAll(namesContent);
		NamesProcess.addAll(namesContent);
        Width = width;
        Height = height;
	}

    /**
     * Sends width, height and the head name as int, int and string records, then dequeues that
     * name. When the queue is empty and more than five pings have passed without data, it reports
     * "Check", queues the names returned by Serializ.checkContentList and sends the first at once.
     */
    private void downloadNext()
    {
        if(!NamesProcess.isEmpty())
        {
            NetBuffer buff = new NetBuffer();
            NetData.packing(buff, Width, Height, NamesProcess.get(0));
            NetPacket pack = new NetPacket(REQV_QUERY_GET_DATA, buff);
            client.addPacket(pack);
            NamesProcess.remove(0);
        }
        else if(countPing > 5)
        {
            if(onDownloadListener != null)
                onDownloadListener.onError("Check");
            List<String> n = Serializ.checkContentList(NamesContent);
            if(!n.isEmpty())
            {
                NamesProcess.addAll(n);
                downloadNext();
            }
        }
    }
    
    private void callData(NetBuffer dataAll)
    {
    	try
		{
            // The name is parameter 0 and must be one that was requested; any other name is logged
            // and skipped.
            String name = NetData.getParametr(0, dataAll, String.class);
            if (!NamesContent.contains(name))
                throw new Exception(String.format("unrequested content name %s", name));
            byte[] data = NetData.getParametr(1, dataAll, byte[].class);
			Serializ.saveData(data, name);
            NamesDownloads.add(name);
            if(onDownloadListener != null)
            {
                // With 4 names requested and 3 saved, this reports 75. onDownload fires once the
                // saved count reaches the requested count and Serializ.checkContentList returns an
                // empty list.
                onDownloadListener.onProgressTotal((100.f / NamesContent.size()) * NamesDownloads.size());
                onDownloadListener.onError(String.format("Download %d of %d", NamesDownloads.size(), NamesContent.size()));
                if(NamesDownloads.size() >= NamesContent.size() && Serializ.checkContentList(NamesContent).isEmpty())
                    onDownloadListener.onDownload();
            }
        }
    	catch (Exception exc)
    	{
            Log.d("", String.format("DOWNLOADER callData exception %s", exc.getMessage()));
    		exc.printStackTrace();
    	}
    }

    public interface IBillingListener
    {
        public void onRecvPayload(String payload);

        public void onRecvPurchse(List<GameWorld> gwl);
    }
}
