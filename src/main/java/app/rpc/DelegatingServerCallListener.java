/*
 * Abstract gRPC server-call listener that passes half-close, cancel, complete, ready and event
 * callbacks, plus toString, to the listener from delegate(); onMessage is not overridden here.
 */
package app.rpc;

import com.google.common.base.MoreObjects;

import io.grpc.ServerCall;

/**
 * Extend this to implement a server call listener that delegates to another. Receiving messages is
 * left to the subclass.
 */
public abstract class DelegatingServerCallListener<ReqT> extends ServerCall.Listener<ReqT> {

    /**
     * Every event other than onMessage forwards unchanged.
     */
    @Override
    public void onHalfClose() {
        delegate().onHalfClose();
    }

    @Override
    public void onCancel() {
        // onCancel and onComplete both pass through, so the delegate sees whichever end the call
        // reaches; an override that drops one leaves the delegate unaware that the call is over.
        delegate().onCancel();
    }

    @Override
    public void onComplete() {
        delegate().onComplete();
    }

    @Override
    public void onReady() {
        delegate().onReady();
    }

    @Override
    public void onEvent(Object event) {
        delegate().onEvent(event);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }

    /**
     * Called anew for every forwarded event, so it should return the same listener each time.
     */
    public abstract ServerCall.Listener<?> delegate();
}
