// Stand-in for com.google.android.gms.common.api.internal.TaskApiCall (Google Play services base): one call
// on a connected API client whose result completes a Task. The Builder takes whether missing features may
// be resolved, the features the call needs and the RemoteCall that does the work; doExecute runs it.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The Builder's build() throws unless run() was called, and it captures that RemoteCall, so later
 * Builder changes don't alter a built call; doExecute only passes client and source on to it, and
 * features stay null unless setFeatures was called.
 */
public abstract class TaskApiCall<A extends Api.AnyClient, ResultT> {
    private final Feature[] features;
    private final boolean autoResolveMissingFeatures;

    protected TaskApiCall(Feature[] features, boolean autoResolveMissingFeatures) {
        this.features = features;
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
    }

    protected abstract void doExecute(A client, TaskCompletionSource<ResultT> source) throws RemoteException;

    public Feature[] getFeatures() {
        return features;
    }

    public boolean shouldAutoResolveMissingFeatures() {
        return autoResolveMissingFeatures;
    }

    public static class Builder<A extends Api.AnyClient, ResultT> {
        private RemoteCall<A, TaskCompletionSource<ResultT>> remoteCall;
        private boolean autoResolveMissingFeatures = true;
        private Feature[] features;

        public Builder<A, ResultT> run(RemoteCall<A, TaskCompletionSource<ResultT>> remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public Builder<A, ResultT> setAutoResolveMissingFeatures(boolean autoResolveMissingFeatures) {
            this.autoResolveMissingFeatures = autoResolveMissingFeatures;
            return this;
        }

        public Builder<A, ResultT> setFeatures(Feature... features) {
            this.features = features;
            return this;
        }

        public TaskApiCall<A, ResultT> build() {
            if (remoteCall == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            final RemoteCall<A, TaskCompletionSource<ResultT>> call = remoteCall;
            return new TaskApiCall<A, ResultT>(features, autoResolveMissingFeatures) {
                @Override
                protected void doExecute(A client, TaskCompletionSource<ResultT> source) throws RemoteException {
                    call.accept(client, source);
                }
            };
        }
    }
}
