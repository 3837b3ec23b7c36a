/*
 * Abstract gRPC client-call listener that passes headers, close and readiness events, and its
 * toString, to the listener returned by delegate(); onMessage is not overridden here.
 */
package app.rpc;

import com.google.common.base.MoreObjects;

import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.Status;

/**
 * Extend this to implement a client call listener that delegates to another. Receiving messages is
 * left to the subclass.
 */
public abstract class DelegatingClientCallListener<RespT> extends ClientCall.Listener<RespT> {

    /**
     * Every event other than onMessage forwards unchanged.
     */
    @Override
    public void onHeaders(Metadata headers) {
        delegate().onHeaders(headers);
    }

    @Override
    public void onClose(Status status, Metadata trailers) {
        // The delegate learns the call has ended only through this method, so an override must
        // still call it with the final status and trailers.
        delegate().onClose(status, trailers);
    }

    @Override
    public void onReady() {
        delegate().onReady();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }

    /**
     * Called anew for every forwarded event, so it should return the same listener each time.
     */
    public abstract ClientCall.Listener<?> delegate();
}
