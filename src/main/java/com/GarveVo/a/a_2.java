package com.GarveVo.a;

import com.GarveVo.A;
import com.GarveVo.v;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import i.F;
import i.P;

import j.I;
import j.K;
import j.h_2;
import j.l;
import j.u;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Wraps a response body so reads are counted and reported as progress events for taskId.
 */
public class a_2 extends P {

    ReactApplicationContext reactContext;
    P responseBody;
    String taskId;
    boolean includeChunk = false;

    public a_2(ReactApplicationContext ctx, String taskId, P responseBody, boolean includeChunk) {
        this.reactContext = ctx;
        this.taskId = taskId;
        this.responseBody = responseBody;
        this.includeChunk = includeChunk;
    }

    @Override
    public F Naa() {
        return responseBody.Naa();
    }

    @Override
    public long Maa() {
        return responseBody.Maa();
    }

    @Override
    public l source() {
        // Every read of the wrapped body passes through the counting source below.
        return u.b(new a_3(responseBody.source()));
    }


    private class a_3 implements I {

        l delegate;
        long totalRead;

        a_3(l delegate) {
            this.delegate = delegate;
            this.totalRead = 0;
        }

        @Override
        public K Ma() {
            return null;
        }

        @Override
        public long c(h_2 sink, long byteCount) throws IOException {
            long read = delegate.c(sink, byteCount);
            // A read of -1 at end of stream is not added to the count.
            totalRead += (read > 0) ? read : 0;
            v reporter = A.R(taskId);
            long total = a_2.this.Maa();
            // A total of 0 is excluded so the division cannot throw.
            if(reporter != null && (total != 0) && reporter.E(totalRead / a_2.this.Maa())) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", a_2.this.taskId);
                args.putString("written", String.valueOf(totalRead));
                args.putString("total", String.valueOf(a_2.this.Maa()));
                args.putString("chunk", a_2.this.includeChunk ? sink.a(Charset.defaultCharset()) : "");
                a_2.this.reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("GarveVoProgress", args);
            }

            return read;
        }

        @Override
        public void close() {

        }
    }

}
