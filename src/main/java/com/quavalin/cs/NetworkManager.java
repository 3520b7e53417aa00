/*
 * Tracks whether the device has a validated network and whether it runs over Wi-Fi or Ethernet,
 * and reports changes to the activity. The constructor registers a ConnectivityManager callback
 * that writes two volatile flags. The getters read those flags, and release() unregisters the
 * callback.
 */
package com.quavalin.cs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

public class NetworkManager
{
    private ConnectivityManager netMgr;
    private ConnectivityManager.NetworkCallback callback;

    /**
     * These are written by the connectivity callback and read through the getters, possibly on
     * other threads; volatile makes each write visible without locking.
     */
    private volatile boolean               available;
    private volatile boolean               wifi;

    public NetworkManager(final MainActivity activity)
    {
        netMgr = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service no callback is registered, so both flags stay false and release()
        // does nothing.
        if(null == netMgr)
            return;
        netMgr.requestNetwork(new NetworkRequest.Builder().build(), callback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                super.onAvailable(network);
                // Records availability and transport but does not notify the activity.
                available = true;
                NetworkCapabilities nc = netMgr.getNetworkCapabilities(network);
                if(null != nc)
                    wifi = hasWiFiTransport(nc);
            }

            @Override
            public void onLost(Network network)
            {
                super.onLost(network);
                available = false;
                // The activity receives the wifi value of the last network seen, since a lost
                // network's transport is not re-read.
                activity.onNetworkStatusChanged(false, wifi);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
            {
                super.onCapabilitiesChanged(network, networkCapabilities);
                // Here available means the network passed validation, so a connected but
                // unvalidated network reports false.
                available = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                wifi      = hasWiFiTransport(networkCapabilities);
                activity.onNetworkStatusChanged(available, wifi);
            }
        });
    }

    /**
     * Ends the callbacks when the activity is destroyed.
     */
    public void release()
    {
        if(null != callback)
            netMgr.unregisterNetworkCallback(callback);
    }

    private boolean hasWiFiTransport(NetworkCapabilities cap)
    {
        // Ethernet counts as Wi-Fi, so a wired connection also reports true.
        return cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
    }

    public boolean isAvailable()
    {
        return available;
    }

    public boolean isWifi()
    {
        return wifi;
    }
}
