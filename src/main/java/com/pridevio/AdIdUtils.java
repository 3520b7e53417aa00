/*
 * Reads the Google advertising ID by binding straight to the Google Play services identifier
 * service and calling it over a raw Binder transaction. fetchAdvertisingId binds with an
 * AdIdServiceConnection and blocks until its callback hands over the IBinder. It then reads the ID
 * through AdIdInterface and unbinds. loadAdvertisingId runs that on a background thread and stores
 * the result in UserDataStore.
 */
package com.pridevio;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AdIdUtils {

    public static String getAdvertisingId(Context context) throws Exception {
        return fetchAdvertisingId(context);
    }

    public static String fetchAdvertisingId(Context context) throws Exception {
        // must not be called on the main thread
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread";
        }

        // check if the device supports GMS service
        PackageManager packageManager = context.getPackageManager();
        // Throws PackageManager.NameNotFoundException when the Play Store package is not
        // installed, so the method ends with that exception before any binding is tried.
        packageManager.getPackageInfo("com.android.vending", 0);

        AdIdServiceConnection connection = new AdIdServiceConnection();

        // bind google play service
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        // BIND_AUTO_CREATE starts the service if needed; false means no matching service could be
        // bound, which leads to the empty-string return below.
        boolean hasBinding = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);

        if (hasBinding) {
            try {
                // takeBinder waits for onServiceConnected; unbindService in the finally runs
                // whether the read succeeds or throws, so the binding does not outlive this call.
                AdIdInterface adInterface = new AdIdInterface(connection.takeBinder());
                return adInterface.getAdvertisingId();
            } finally {
                // unBind google play service
                context.unbindService(connection);
            }
        }
        return "";
    }


    public static void loadAdvertisingId(Application application) {
        // Fetches only when no ID is stored yet; an exception leaves the store empty, so a later
        // call tries again.
        if (UserDataStore.getGoogleAdid().isEmpty()) {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    String advertisingId;
                    try {
                        advertisingId = getAdvertisingId(application);
                        Logger.error("adid:" + advertisingId);
                        UserDataStore.setGoogleAdid(advertisingId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            executor.execute(task);
            // shutdown lets the one queued task finish and then ends the worker thread, so each
            // call uses a throwaway thread.
            executor.shutdown();
        }
    }


    /**
     * Passes the IBinder from the main-thread connection callback to the waiting caller through a
     * queue that holds one element.
     */
    public static final class AdIdServiceConnection implements ServiceConnection {
        public boolean taken = false;
        public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Blocks until onServiceConnected has queued the binder; a second call throws
         * IllegalStateException, since the only binder has already been taken and another take
         * would wait forever.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (this.taken) {
                throw new IllegalStateException();
            }
            this.taken = true;
            return this.binderQueue.take();
        }
    }

    /**
     * Hand-written client for the identifier service: each call writes the interface token, sends
     * a numbered transaction and reads the reply.
     */
    public static final class AdIdInterface implements IInterface {
        public IBinder remote;

        public AdIdInterface(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder(){
            return remote;
        }

        /**
         * interface method exposed by Google play service
         * get ADID
         *
         * @return ADID
         * @throws RemoteException RemoteException
         */
        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                String interfaceToken = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

                data.writeInterfaceToken(interfaceToken);
                // Transaction 1 with flags 0 is a synchronous call; readException rethrows any
                // exception the service wrote into the reply before the string is read.
                remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool on every exit, including a thrown
                // RemoteException.
                reply.recycle();
                data.recycle();
            }

        }

        /**
         * interface method exposed by Google play service
         * set LAT
         *
         * @param isLAT isLAT
         * @return is limit ad tracking
         * @throws RemoteException RemoteException
         */
        public boolean setLimitAdTracking(boolean isLAT) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
                String interfaceToken = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

                data.writeInterfaceToken(interfaceToken);
                data.writeInt(isLAT ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                // The service answers with an int, and any nonzero value is read as true.
                return reply.readInt() != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }


}
