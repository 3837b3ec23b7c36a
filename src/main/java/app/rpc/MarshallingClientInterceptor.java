package app.rpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import java.io.InputStream;

/**
 * A client interceptor that delegates to another interceptor and re-marshals the messages around
 * it: the wrapped interceptor sees requests and responses in the types of the given marshallers,
 * while the caller keeps the method's own types.
 */
public class MarshallingClientInterceptor implements ClientInterceptor {

    public final MethodDescriptor.Marshaller requestMarshaller;
    public final MethodDescriptor.Marshaller responseMarshaller;
    public final ClientInterceptor interceptor;

    /**
     * @param requestMarshaller Marshaller for the requests seen by the wrapped interceptor.
     * @param responseMarshaller Marshaller for the responses seen by the wrapped interceptor.
     * @param interceptor The interceptor between the marshalling layers
     */
    public MarshallingClientInterceptor(
            MethodDescriptor.Marshaller requestMarshaller,
            MethodDescriptor.Marshaller responseMarshaller,
            ClientInterceptor interceptor) {
        this.requestMarshaller = requestMarshaller;
        this.responseMarshaller = responseMarshaller;
        this.interceptor = interceptor;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        // A copy of the method with the given marshallers, so the wrapped interceptor and the next
        // channel work in those types.
        MethodDescriptor<ReqT, RespT> newMethod =
                method
                        .toBuilder(
                                (MethodDescriptor.Marshaller<ReqT>) requestMarshaller,
                                responseMarshaller)
                        .build();
        // The casts are unchecked; they hold only if the marshallers match what the wrapped
        // interceptor expects.
        final ClientCall<Object, Object> call =
                interceptor.interceptCall((MethodDescriptor<Object, Object>) newMethod, callOptions, next);
        // Only start and sendMessage convert messages; everything else goes straight to the
        // wrapped call.
        return new DelegatingClientCall<ReqT, RespT>() {

            @Override
            public ClientCall<?, ?> delegate() {
                return call;
            }

            @Override
            public void start(final Listener<RespT> listener, Metadata metadata) {
                call.start(
                        new DelegatingClientCallListener() {

                            @Override
                            public Listener<?> delegate() {
                                return listener;
                            }

                            @Override
                            public void onMessage(Object message) {
                                // Each response is serialized with the wrapped side's marshaller
                                // and parsed back with the method's own, costing one full round
                                // trip per message.
                                InputStream stream = responseMarshaller.stream(message);
                                RespT parsed = method.getResponseMarshaller().parse(stream);
                                listener.onMessage(parsed);
                            }
                        },
                        metadata);
            }

            @Override
            public void sendMessage(ReqT message) {
                // The reverse direction: caller's type to bytes with the method's marshaller, then
                // parsed into the wrapped side's type.
                InputStream streamed = method.getRequestMarshaller().stream(message);
                Object reserialized = requestMarshaller.parse(streamed);
                call.sendMessage(reserialized);
            }
        };
    }
}
