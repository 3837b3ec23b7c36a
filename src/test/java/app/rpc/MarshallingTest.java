/*
 * Checks that one bidirectional method, described twice with the same wire format, can be called
 * in one message type and handled in the other: TEXT_METHOD moves strings and NUMBER_METHOD moves
 * integers, both as decimal UTF-8. Each test builds an in-process server and channel through
 * serve, sends one request with call, and compares what Doubler saw on the server with what
 * Recorder saw on the client. The converting pieces under test are MarshallingClientInterceptor on
 * the calling side and MarshallingServerCallHandler on the serving side.
 */
package app.rpc;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ForwardingClientCall;
import io.grpc.ForwardingClientCallListener;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** MarshallingClientInterceptor and MarshallingServerCallHandler, over an in-process channel and server. */
public class MarshallingTest {

    /** Decimal text on the wire, read as a String. */
    static final MethodDescriptor.Marshaller<String> TEXT =
            new MethodDescriptor.Marshaller<String>() {
                @Override
                public InputStream stream(String value) {
                    // Encodes as UTF-8, so "21" goes out as two bytes.
                    return new ByteArrayInputStream(value.getBytes(UTF_8));
                }

                @Override
                public String parse(InputStream stream) {
                    // Reads the whole stream into memory; Marshaller.parse cannot declare
                    // IOException, so a read failure is rethrown unchecked.
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        stream.transferTo(out);
                        return out.toString(UTF_8);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            };

    /** The same decimal text read as an Integer. */
    static final MethodDescriptor.Marshaller<Integer> NUMBER =
            new MethodDescriptor.Marshaller<Integer>() {
                @Override
                public InputStream stream(Integer value) {
                    // Reuses TEXT so both marshallers share one wire form: 21 becomes "21" and
                    // then the same bytes TEXT would send.
                    return TEXT.stream(value.toString());
                }

                @Override
                public Integer parse(InputStream stream) {
                    // Integer.valueOf throws NumberFormatException for non-decimal text such as
                    // "x", which both failure tests rely on.
                    return Integer.valueOf(TEXT.parse(stream));
                }
            };

    /**
     * The service part of the full name, test, matches the ServerServiceDefinition.builder("test")
     * the tests register it under.
     */
    static final MethodDescriptor<String, String> TEXT_METHOD =
            MethodDescriptor.newBuilder(TEXT, TEXT)
                    .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                    .setFullMethodName("test/Double")
                    .build();
    /**
     * toBuilder keeps the name and type and only swaps the marshallers, so both descriptors name
     * the same method, and a server registered with one answers calls made with the other.
     */
    static final MethodDescriptor<Integer, Integer> NUMBER_METHOD =
            TEXT_METHOD.toBuilder(NUMBER, NUMBER).build();

    /**
     * One ASCII key carries the server's header value h and trailer value t, which the client
     * formats as "headers h" and "OK t".
     */
    static final Metadata.Key<String> KEY = Metadata.Key.of("k", Metadata.ASCII_STRING_MARSHALLER);

    /** Server handler working in Integers: doubles the request on half-close. */
    static class Doubler implements ServerCallHandler<Integer, Integer> {
        /**
         * events gets the descriptor the call started with, then each message, then complete or
         * cancel; done opens on either ending so tests can wait for it.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public ServerCall.Listener<Integer> startCall(
                ServerCall<Integer, Integer> call, Metadata headers) {
            events.add(call.getMethodDescriptor());
            // Without this request no message is delivered; one is asked for because each test
            // sends one.
            call.request(1);
            return new ServerCall.Listener<Integer>() {
                // Keeps the last message so onHalfClose can answer after the client stops sending.
                Integer request;

                @Override
                public void onMessage(Integer message) {
                    request = message;
                    events.add(message);
                }

                @Override
                public void onHalfClose() {
                    // Headers, then the doubled message, then close with trailers: 21 arrives, 42
                    // is sent, and the call ends with status OK.
                    Metadata sent = new Metadata();
                    sent.put(KEY, "h");
                    call.sendHeaders(sent);
                    call.sendMessage(request * 2);
                    Metadata trailers = new Metadata();
                    trailers.put(KEY, "t");
                    call.close(Status.OK, trailers);
                }

                @Override
                public void onComplete() {
                    events.add("complete");
                    done.countDown();
                }

                @Override
                public void onCancel() {
                    events.add("cancel");
                    done.countDown();
                }
            };
        }
    }

    /** Client listener that records what reaches the caller. */
    static class Recorder extends ClientCall.Listener<Object> {
        /**
         * The recorder's type parameter is Object, so the same class can be started on a String
         * call through the raw cast in call.
         */
        final List<Object> events = new CopyOnWriteArrayList<>();
        final CountDownLatch closed = new CountDownLatch(1);
        /**
         * volatile because the test thread reads the flag after callbacks that may have run on
         * another thread.
         */
        volatile boolean ready;

        @Override
        public void onHeaders(Metadata headers) {
            events.add("headers " + headers.get(KEY));
        }

        @Override
        public void onMessage(Object message) {
            events.add(message);
        }

        @Override
        public void onReady() {
            ready = true;
        }

        @Override
        public void onClose(Status status, Metadata trailers) {
            // A failed call with no trailer value reads as "UNKNOWN null", since get returns null
            // for an absent key.
            events.add(status.getCode() + " " + trailers.get(KEY));
            closed.countDown();
        }
    }

    Server server;
    ManagedChannel channel;

    /**
     * Shuts down any earlier pair first so one test can serve twice; the generated name keeps
     * servers apart, and directExecutor runs callbacks on the threads that trigger them.
     */
    Channel serve(ServerServiceDefinition service) throws IOException {
        if (server != null) {
            tearDown();
        }
        String name = InProcessServerBuilder.generateName();
        server = InProcessServerBuilder.forName(name).directExecutor().addService(service).build().start();
        channel = InProcessChannelBuilder.forName(name).directExecutor().build();
        return channel;
    }

    @After
    public void tearDown() {
        channel.shutdownNow();
        server.shutdownNow();
    }

    /**
     * The raw Listener cast is what needs the unchecked suppression: Recorder is a
     * Listener<Object>, while the call wants a Listener<String>.
     */
    @SuppressWarnings("unchecked")
    static Recorder call(Channel channel, String request) throws InterruptedException {
        Recorder recorder = new Recorder();
        // Always calls in strings; any conversion is done by the interceptor or handler behind the
        // channel.
        ClientCall<String, String> call = channel.newCall(TEXT_METHOD, CallOptions.DEFAULT);
        call.start((ClientCall.Listener) recorder, new Metadata());
        // request(1) lets the one response through, and halfClose is what makes the server's
        // onHalfClose reply.
        call.request(1);
        call.sendMessage(request);
        call.halfClose();
        // Fails the test if onClose has not run within five seconds.
        assertTrue(recorder.closed.await(5, TimeUnit.SECONDS));
        return recorder;
    }

    @Test
    public void clientInterceptorWorksInMarshallerTypes() throws Exception {
        Doubler doubler = new Doubler();
        // The server here works in integers under NUMBER_METHOD, so no server-side conversion is
        // involved.
        Channel plain =
                serve(ServerServiceDefinition.builder("test").addMethod(NUMBER_METHOD, doubler).build());
        List<Object> wrappedSaw = new CopyOnWriteArrayList<>();
        // Records every message it forwards in either direction, which shows which type the
        // wrapped interceptor sees.
        ClientInterceptor wrapped =
                new ClientInterceptor() {
                    @Override
                    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
                            MethodDescriptor<ReqT, RespT> method, CallOptions options, Channel next) {
                        return new ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(
                                next.newCall(method, options)) {
                            @Override
                            public void start(Listener<RespT> listener, Metadata headers) {
                                super.start(
                                        new ForwardingClientCallListener
                                                .SimpleForwardingClientCallListener<RespT>(listener) {
                                            @Override
                                            public void onMessage(RespT message) {
                                                wrappedSaw.add(message);
                                                super.onMessage(message);
                                            }
                                        },
                                        headers);
                            }

                            @Override
                            public void sendMessage(ReqT message) {
                                wrappedSaw.add(message);
                                super.sendMessage(message);
                            }
                        };
                    }
                };
        // Trace: the caller sends "21", the interceptor turns it into 21 for wrapped, the server
        // returns 42, wrapped sees 42, and the caller receives "42".
        Channel intercepted =
                ClientInterceptors.intercept(
                        plain, new MarshallingClientInterceptor(NUMBER, NUMBER, wrapped));

        Recorder recorder = call(intercepted, "21");

        assertEquals(Arrays.<Object>asList(21, 42), wrappedSaw);
        assertEquals(Arrays.<Object>asList("headers h", "42", "OK t"), recorder.events);
        // onReady reaching the recorder shows the interceptor forwards readiness as well as
        // messages.
        assertTrue(recorder.ready);
        assertTrue(doubler.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.<Object>asList(NUMBER_METHOD, 21, "complete"), doubler.events);
    }

    @Test
    public void serverHandlerWorksInRequestMethodTypes() throws Exception {
        Doubler doubler = new Doubler();
        // Registered under TEXT_METHOD so the call arrives as strings, while the handler converts,
        // so Doubler still sees NUMBER_METHOD and the integer 21.
        Channel plain =
                serve(
                        ServerServiceDefinition.builder("test")
                                .addMethod(
                                        TEXT_METHOD,
                                        new MarshallingServerCallHandler(NUMBER_METHOD, TEXT_METHOD, doubler))
                                .build());

        Recorder recorder = call(plain, "21");

        assertEquals(Arrays.<Object>asList("headers h", "42", "OK t"), recorder.events);
        assertTrue(recorder.ready);
        assertTrue(doubler.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.<Object>asList(NUMBER_METHOD, 21, "complete"), doubler.events);

        // A call the client cancels reaches the handler as onCancel.
        Doubler cancelled = new Doubler();
        // serve replaces the first server and channel with a fresh pair for this second call.
        plain =
                serve(
                        ServerServiceDefinition.builder("test")
                                .addMethod(
                                        TEXT_METHOD,
                                        new MarshallingServerCallHandler(NUMBER_METHOD, TEXT_METHOD, cancelled))
                                .build());
        // No request and an empty listener: the response is never wanted, and only the server-side
        // ending matters.
        ClientCall<String, String> call = plain.newCall(TEXT_METHOD, CallOptions.DEFAULT);
        call.start(new ClientCall.Listener<String>() {}, new Metadata());
        call.sendMessage("21");
        // Cancelling after the send still lets 21 reach the handler before its onCancel.
        call.cancel("stop", null);
        assertTrue(cancelled.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.<Object>asList(NUMBER_METHOD, 21, "cancel"), cancelled.events);
    }

    @Test
    public void requestTheWrappedSideCannotParseThrowsToTheCaller() throws Exception {
        Channel plain =
                serve(ServerServiceDefinition.builder("test").addMethod(NUMBER_METHOD, new Doubler()).build());
        // Forwards calls unchanged, so any failure comes from the interceptor's own conversion.
        ClientInterceptor passThrough =
                new ClientInterceptor() {
                    @Override
                    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
                            MethodDescriptor<ReqT, RespT> method, CallOptions options, Channel next) {
                        return next.newCall(method, options);
                    }
                };
        Channel intercepted =
                ClientInterceptors.intercept(
                        plain, new MarshallingClientInterceptor(NUMBER, NUMBER, passThrough));

        // "x" fails Integer parsing on the caller's thread during sendMessage, and the exception
        // propagates out of call instead of becoming a call status.
        assertThrows(NumberFormatException.class, () -> call(intercepted, "x"));
    }

    @Test
    public void requestTheHandlerCannotParseFailsTheCall() throws Exception {
        Doubler doubler = new Doubler();
        Channel plain =
                serve(
                        ServerServiceDefinition.builder("test")
                                .addMethod(
                                        TEXT_METHOD,
                                        new MarshallingServerCallHandler(NUMBER_METHOD, TEXT_METHOD, doubler))
                                .build());

        // Here "x" is parsed on the server side, so the client sees a normal close with status
        // UNKNOWN and no trailer value instead of an exception.
        Recorder recorder = call(plain, "x");

        assertEquals(Arrays.<Object>asList("UNKNOWN null"), recorder.events);
        // The two entries are the start descriptor and one ending marker.
        assertTrue(doubler.done.await(5, TimeUnit.SECONDS));
        // The handler is ended without ever receiving a message.
        assertEquals(2, doubler.events.size());
    }
}
