/*
 * Forwards flow control, cancellation, half-close, compression, readiness and attributes of a gRPC
 * client call to whatever call delegate() returns. delegate() is called again on every forwarded
 * method and in toString, which names the delegate.
 */
package app.rpc;

import com.google.common.base.MoreObjects;

import io.grpc.Attributes;
import io.grpc.ClientCall;

import javax.annotation.Nullable;

/**
 * Extend this to implement a client call that delegates to another. Starting the call and sending
 * messages are left to the subclass.
 */
public abstract class DelegatingClientCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {

    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    @Override
    public void cancel(@Nullable String message, @Nullable Throwable cause) {
        delegate().cancel(message, cause);
    }

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public void setMessageCompression(boolean enabled) {
        delegate().setMessageCompression(enabled);
    }

    @Override
    public boolean isReady() {
        return delegate().isReady();
    }

    @Override
    public Attributes getAttributes() {
        return delegate().getAttributes();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }

    /**
     * Typed with wildcards so a wrapper can delegate to a call with different message types. Only
     * methods that do not depend on the message types are forwarded here.
     */
    public abstract ClientCall<?, ?> delegate();
}
