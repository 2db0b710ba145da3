/*
 * Defines a Binder IPC contract with fourteen getter calls, a server-side stub that decodes
 * incoming transactions, and a client-side proxy that encodes them. A caller gets an
 * implementation through asInterface. In the same process it gets the local object directly;
 * otherwise it gets a proxy wrapping the remote IBinder. Each proxy method writes the interface
 * token and any int arguments into a data parcel, calls transact with a fixed code, then reads the
 * reply. The stub's onTransact matches that code, checks the token, calls the real method and
 * writes the result, so both sides must agree on codes 1 to 14 and on argument and reply order.
 */
package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.DownloadChunkAidl;
import com.ss.android.socialbase.downloader.listener.DownloadCallbackAidl;
import com.ss.android.socialbase.downloader.listener.DownloadConnectionAidl;
import com.ss.android.socialbase.downloader.listener.DownloadEngineAidl;
import com.ss.android.socialbase.downloader.listener.DownloadEventAidl;
import com.ss.android.socialbase.downloader.listener.DownloadNetworkAidl;
import com.ss.android.socialbase.downloader.listener.DownloadPersistenceAidl;
import com.ss.android.socialbase.downloader.listener.DownloadProcessAidl;
import com.ss.android.socialbase.downloader.listener.DownloadSettingsAidl;
import com.ss.android.socialbase.downloader.listener.DownloadStatusAidl;
import com.ss.android.socialbase.downloader.listener.DownloadStorageAidl;

/**
 * AIDL接口，用于进程间通信
 */
public interface DownloadAidlTask extends IInterface {
    
    /**
     * Over IPC a null result still reaches the caller as null, because the stub writes a leading
     * presence flag instead of the object when there is no info.
     */
    DownloadInfo getDownloadInfo() throws RemoteException;
    
    DownloadCallbackAidl getCallback() throws RemoteException;
    
    /**
     * The proxy writes taskId as the only argument under code 3, and the status comes back as a
     * plain int with no flag.
     */
    int getTaskStatus(int taskId) throws RemoteException;
    
    /**
     * Arguments are marshalled in declaration order, taskId then chunkIndex, and the stub reads
     * them back in that same order.
     */
    DownloadChunkAidl getChunk(int taskId, int chunkIndex) throws RemoteException;
    
    /**
     * Takes a single index, unlike getChunk, and travels under its own code 5, so the two chunk
     * lookups never share a wire format.
     */
    DownloadChunkAidl getChunkAt(int index) throws RemoteException;
    
    /**
     * Each getter from here on returns another Binder interface; the stub sends its IBinder and
     * the proxy rewraps it with that type's Stub.asInterface, so a remote caller gets a proxy of
     * that type.
     */
    DownloadConnectionAidl getConnection() throws RemoteException;
    
    DownloadSettingsAidl getSettings() throws RemoteException;
    
    DownloadEngineAidl getEngine() throws RemoteException;
    
    DownloadEventAidl getEventHandler() throws RemoteException;
    
    DownloadStorageAidl getStorage() throws RemoteException;
    
    DownloadStatusAidl getStatusHandler() throws RemoteException;
    
    DownloadPersistenceAidl getPersistence() throws RemoteException;
    
    DownloadNetworkAidl getNetwork() throws RemoteException;
    
    DownloadProcessAidl getProcessor() throws RemoteException;

    /**
     * Server-side base class: a concrete subclass supplies the fourteen getters and inherits the
     * dispatch in onTransact plus asBinder returning itself.
     */
    abstract class DownloadAidlTaskStub extends Binder implements DownloadAidlTask {
        
        public DownloadAidlTaskStub() {
            // Registers this object under the descriptor so queryLocalInterface in the same
            // process returns it, which lets asInterface skip the proxy entirely.
            this.attachInterface(this, "com.ss.android.socialbase.downloader.model.DownloadAidlTask");
        }
        
        /**
         * Returns null for a null binder, the local object when one is registered, and a new proxy
         * otherwise.
         */
        public static DownloadAidlTask asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            
            // Non-null only when the binder lives in this process and was attached under the same
            // descriptor string, in which case calls run directly with no parceling.
            IInterface local = binder.queryLocalInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
            // The instanceof test sends any local object registered under this descriptor that
            // does not implement this interface to the proxy path instead of failing the cast.
            if (local != null && local instanceof DownloadAidlTask) {
                return (DownloadAidlTask) local;
            }
            
            // Remote case: every call on the result is marshalled through transact on this binder.
            return new DownloadAidlTaskProxy(binder);
        }
        
        /**
         * Dispatches on the transaction code; each handled case returns true, and any other code
         * falls through to Binder's default handling at the end.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; answering with the
                // descriptor string lets a caller learn which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    return true;
                    
                case 1: {
                    // enforceInterface consumes the token the proxy wrote first and throws if it
                    // differs, so it has to run before any argument is read.
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadInfo info = this.getDownloadInfo();
                    // writeNoException must come before the payload because the proxy calls
                    // readException before it reads any result.
                    reply.writeNoException();
                    if (info != null) {
                        // A flag of 1 tells the proxy a parcelled DownloadInfo follows; the 1
                        // passed to writeToParcel is the return-value write flag.
                        reply.writeInt(1);
                        info.writeToParcel(reply, 1);
                    } else {
                        // A flag of 0 makes the proxy return null without reading anything more
                        // from the reply.
                        reply.writeInt(0);
                    }
                    return true;
                }
                
                case 2: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadCallbackAidl callback = this.getCallback();
                    reply.writeNoException();
                    // Interfaces travel as binder references; a null callback is written as a null
                    // binder rather than skipped, keeping the reply layout fixed.
                    reply.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    return true;
                }
                
                case 3: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // readInt runs inside the call expression, after enforceInterface has already
                    // consumed the token, so it reads the taskId.
                    int status = this.getTaskStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                
                case 4: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Java evaluates arguments left to right, so the first readInt yields taskId
                    // and the second chunkIndex, matching the proxy's write order.
                    DownloadChunkAidl chunk = this.getChunk(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(chunk != null ? chunk.asBinder() : null);
                    return true;
                }
                
                case 5: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // One int is read here, matching the single index getChunkAt writes under code
                    // 5.
                    DownloadChunkAidl chunk = this.getChunkAt(data.readInt());
                    reply.writeNoException();
                    reply.writeStrongBinder(chunk != null ? chunk.asBinder() : null);
                    return true;
                }
                
                case 6: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Codes 6 through 14 share one shape: check the token, call the getter, clear
                    // the exception slot, and write the returned binder or null.
                    DownloadConnectionAidl conn = this.getConnection();
                    reply.writeNoException();
                    reply.writeStrongBinder(conn != null ? conn.asBinder() : null);
                    return true;
                }
                
                case 7: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadSettingsAidl settings = this.getSettings();
                    reply.writeNoException();
                    reply.writeStrongBinder(settings != null ? settings.asBinder() : null);
                    return true;
                }
                
                case 8: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadEngineAidl engine = this.getEngine();
                    reply.writeNoException();
                    reply.writeStrongBinder(engine != null ? engine.asBinder() : null);
                    return true;
                }
                
                case 9: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadEventAidl eventHandler = this.getEventHandler();
                    reply.writeNoException();
                    reply.writeStrongBinder(eventHandler != null ? eventHandler.asBinder() : null);
                    return true;
                }
                
                case 10: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadStorageAidl storage = this.getStorage();
                    reply.writeNoException();
                    reply.writeStrongBinder(storage != null ? storage.asBinder() : null);
                    return true;
                }
                
                case 11: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadStatusAidl statusHandler = this.getStatusHandler();
                    reply.writeNoException();
                    reply.writeStrongBinder(statusHandler != null ? statusHandler.asBinder() : null);
                    return true;
                }
                
                case 12: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadPersistenceAidl persistence = this.getPersistence();
                    reply.writeNoException();
                    reply.writeStrongBinder(persistence != null ? persistence.asBinder() : null);
                    return true;
                }
                
                case 13: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadNetworkAidl network = this.getNetwork();
                    reply.writeNoException();
                    reply.writeStrongBinder(network != null ? network.asBinder() : null);
                    return true;
                }
                
                case 14: {
                    data.enforceInterface("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    DownloadProcessAidl processor = this.getProcessor();
                    reply.writeNoException();
                    reply.writeStrongBinder(processor != null ? processor.asBinder() : null);
                    return true;
                }
            }
            // The interface query and codes 1 to 14 are answered above; everything else goes to
            // Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
        
        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so the local object and its IBinder are the same
            // instance.
            return this;
        }

        /**
         * Client-side proxy used when the binder belongs to another process; it holds only the
         * remote reference and keeps no state between calls.
         */
        private static class DownloadAidlTaskProxy implements DownloadAidlTask {
            private IBinder remote;

            DownloadAidlTaskProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, so sending this proxy over IPC passes the
                // original reference, not a new one.
                return this.remote;
            }

            @Override
            public DownloadInfo getDownloadInfo() throws RemoteException {
                // Parcels come from a pool and both are recycled in finally, even when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token has to be written first, because the stub's enforceInterface reads
                    // and checks it before anything else.
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Flag 0 makes this a blocking two-way call, so the reply parcel is filled by
                    // the time transact returns.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the stub side reported, before any payload is read.
                    reply.readException();
                    // Reads the presence flag the stub wrote; a nonzero value means a DownloadInfo
                    // follows and is rebuilt through its CREATOR.
                    return reply.readInt() != 0 ? DownloadInfo.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadCallbackAidl getCallback() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Code 2 must match the stub's callback case; a mismatch would call a
                    // different getter and misread the reply.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Wraps the returned binder in a callback interface: a local object in this
                    // process, or another proxy when it lives elsewhere.
                    return DownloadCallbackAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getTaskStatus(int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Example: getTaskStatus(7) sends the token then 7 under code 3, and returns
                    // whatever int the stub wrote back.
                    data.writeInt(taskId);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadChunkAidl getChunk(int taskId, int chunkIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // taskId must be written before chunkIndex, since the stub reads two ints in
                    // that order.
                    data.writeInt(taskId);
                    data.writeInt(chunkIndex);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return DownloadChunkAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadChunkAidl getChunkAt(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Only the index is written; code 5 tells the stub to read one int rather than
                    // two.
                    data.writeInt(index);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return DownloadChunkAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadConnectionAidl getConnection() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Codes 6 to 14 carry no arguments: the data parcel holds only the token.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    return DownloadConnectionAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadSettingsAidl getSettings() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    // The settings binder is rewrapped the same way as the other interface
                    // getters, giving the caller a usable interface object.
                    return DownloadSettingsAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadEngineAidl getEngine() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    return DownloadEngineAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadEventAidl getEventHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    return DownloadEventAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadStorageAidl getStorage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Code 10 must stay aligned with the stub's storage case.
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    return DownloadStorageAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadStatusAidl getStatusHandler() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                    return DownloadStatusAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadPersistenceAidl getPersistence() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Code 12 must stay aligned with the stub's persistence case.
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    return DownloadPersistenceAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadNetworkAidl getNetwork() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    return DownloadNetworkAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadProcessAidl getProcessor() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ss.android.socialbase.downloader.model.DownloadAidlTask");
                    // Code 14 is the highest code the stub handles; a new method needs a new code
                    // on both the proxy and the stub.
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    return DownloadProcessAidl.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
