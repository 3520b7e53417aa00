/*
 * An OkHttp interceptor that writes through java.util.logging under the given tag at a
 * configurable level. It logs once before and once after chain.proceed, so each call yields a
 * request line and a status line.
 */
package com.pridevio;

import java.io.IOException;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request line and its response status; at BODY also the request and response bodies.
 */
public class HttpLogInterceptor implements Interceptor {

    public enum PrintLevel {
        BASIC, BODY
    }

    private final java.util.logging.Logger logger;
    /**
     * Defaults are BASIC output at INFO. Either setter takes effect from the next intercepted
     * call.
     */
    private PrintLevel printLevel = PrintLevel.BASIC;
    private Level logLevel = Level.INFO;

    public HttpLogInterceptor(String tag) {
        logger = java.util.logging.Logger.getLogger(tag);
    }

    public void setPrintLevel(PrintLevel level) {
        printLevel = level;
    }

    public void setLogLevel(Level level) {
        logLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.log(logLevel, "--> " + request.method() + " " + request.url());
        if (printLevel == PrintLevel.BODY && request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is copied into a separate buffer for logging, and the request is passed on
            // unchanged.
            request.body().writeTo(buffer);
            logger.log(logLevel, buffer.readUtf8());
        }
        Response response = chain.proceed(request);
        logger.log(logLevel, "<-- " + response.code() + " " + request.url());
        if (printLevel == PrintLevel.BODY) {
            // peekBody reads a copy, so the caller can still consume the body. Long.MAX_VALUE lets
            // the whole body be buffered in memory.
            logger.log(logLevel, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }
}
