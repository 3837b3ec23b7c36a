package app.rpc;

import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;

import java.io.InputStream;

/**
 * A server call handler that delegates to another handler and re-marshals the messages between the
 * request method's types and the response method's types.
 */
public class MarshallingServerCallHandler implements ServerCallHandler {

    public final MethodDescriptor requestMethod;
    public final MethodDescriptor responseMethod;
    public final ServerCallHandler handler;

    /**
     * @param requestMethod A method descriptor that describes the request this handler receives.
     * @param responseMethod A method descriptor that describes the response this handler produces.
     * @param handler The wrapped handler
     */
    public MarshallingServerCallHandler(
            MethodDescriptor requestMethod, MethodDescriptor responseMethod, ServerCallHandler handler) {
        this.requestMethod = requestMethod;
        this.responseMethod = responseMethod;
        this.handler = handler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ServerCall.Listener startCall(ServerCall call, Metadata metadata) {
        // The wrapped handler produces messages in requestMethod's types; each is converted to
        // responseMethod's types before it reaches the real call.
        DelegatingServerCall serverCall =
                new DelegatingServerCall() {
                    @Override
                    public ServerCall delegate() {
                        return call;
                    }

                    @Override
                    public void sendMessage(Object message) {
                        InputStream stream = requestMethod.streamResponse(message);
                        Object parsed = responseMethod.parseResponse(stream);
                        call.sendMessage(parsed);
                    }

                    // The wrapped handler sees requestMethod, the descriptor that matches the
                    // types it works in.
                    @Override
                    public MethodDescriptor getMethodDescriptor() {
                        return requestMethod;
                    }
                };

        // The handler is started with the converting call, so all of its sends are re-marshalled.
        ServerCall.Listener listener = handler.startCall(serverCall, metadata);
        return new DelegatingServerCallListener() {
            @Override
            public ServerCall.Listener delegate() {
                return listener;
            }

            @Override
            public void onMessage(Object message) {
                // Messages from the real call arrive in responseMethod's types and are
                // converted to requestMethod's before the handler sees them.
                InputStream stream = responseMethod.streamRequest(message);
                Object parsed = requestMethod.parseRequest(stream);
                listener.onMessage(parsed);
            }
        };
    }
}
