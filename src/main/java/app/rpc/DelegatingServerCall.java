/*
 * Abstract gRPC ServerCall that forwards flow control, headers, readiness, close, cancellation,
 * compression settings, attributes, authority, security level and events to the call from
 * delegate(). A subclass wraps another call and overrides only what it must change, as well as
 * supplying sendMessage and getMethodDescriptor. toString names the wrapped call, so logs show
 * both layers.
 */
package app.rpc;

import com.google.common.base.MoreObjects;

import io.grpc.Attributes;
import io.grpc.Metadata;
import io.grpc.SecurityLevel;
import io.grpc.ServerCall;
import io.grpc.Status;

import javax.annotation.Nullable;

/**
 * Extend this to implement a server call that delegates to another. Sending messages and the method
 * descriptor are left to the subclass.
 */
public abstract class DelegatingServerCall<ReqT, RespT> extends ServerCall<ReqT, RespT> {

    /**
     * Every call-control method forwards unchanged. sendMessage and getMethodDescriptor stay
     * abstract from ServerCall, so each subclass must supply them.
     */
    @Override
    public void request(int numMessages) {
        // The count passes through unchanged, so the wrapper neither buffers messages nor changes
        // how many the delegate lets through.
        delegate().request(numMessages);
    }

    @Override
    public void sendHeaders(Metadata headers) {
        delegate().sendHeaders(headers);
    }

    @Override
    public boolean isReady() {
        return delegate().isReady();
    }

    @Override
    public void close(Status status, Metadata trailers) {
        // Any change to the status or trailers must be made in an override before this point,
        // since the delegate receives exactly what is passed here.
        delegate().close(status, trailers);
    }

    @Override
    public boolean isCancelled() {
        return delegate().isCancelled();
    }

    @Override
    public void setMessageCompression(boolean enabled) {
        delegate().setMessageCompression(enabled);
    }

    @Override
    public void setOnReadyThreshold(int numBytes) {
        delegate().setOnReadyThreshold(numBytes);
    }

    @Override
    public void setCompression(String compressor) {
        delegate().setCompression(compressor);
    }

    @Override
    public Attributes getAttributes() {
        return delegate().getAttributes();
    }

    @Override
    @Nullable
    public String getAuthority() {
        // Null passes straight through when the delegate has no authority.
        return delegate().getAuthority();
    }

    @Override
    public SecurityLevel getSecurityLevel() {
        return delegate().getSecurityLevel();
    }

    @Override
    public void triggerEvent(Object event) {
        delegate().triggerEvent(event);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }

    /**
     * Called anew for every forwarded method, so it should return the same call each time.
     */
    public abstract ServerCall<?, ?> delegate();
}
