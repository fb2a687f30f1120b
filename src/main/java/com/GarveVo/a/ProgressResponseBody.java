/*
 * Wraps an OkHttp response body so that reading it emits progress events to JavaScript. Metadata
 * calls go straight to the wrapped body, while source() puts a counting source in front of its
 * stream. On each read the counting source looks up the reporter for the task id and, if that
 * reporter accepts the current fraction, emits a "GarveVoProgress" event. The event carries the
 * bytes read so far, the total and, optionally, the buffered text.
 */
package com.GarveVo.a;

import com.GarveVo.ProgressConfig;
import com.GarveVo.ProgressConfigs;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import java.io.IOException;
import java.nio.charset.Charset;

public class ProgressResponseBody extends ResponseBody {

    ReactApplicationContext reactContext;
    ResponseBody responseBody;
    String taskId;
    boolean includeChunk = false;

    public ProgressResponseBody(ReactApplicationContext ctx, String taskId, ResponseBody responseBody, boolean includeChunk) {
        this.reactContext = ctx;
        this.taskId = taskId;
        this.responseBody = responseBody;
        this.includeChunk = includeChunk;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Every call builds a new counting source, so its byte count starts again at zero.
        return Okio.buffer(new ProgressReportingSource(responseBody.source()));
    }


    private class ProgressReportingSource implements Source {

        BufferedSource delegate;
        long totalRead;

        ProgressReportingSource(BufferedSource delegate) {
            this.delegate = delegate;
            this.totalRead = 0;
        }

        @Override
        public Timeout timeout() {
            return null;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long read = delegate.read(sink, byteCount);
            // At end of stream the delegate returns -1, which must not lower the running total.
            totalRead += (read > 0) ? read : 0;
            ProgressConfig reporter = ProgressConfigs.forTask(taskId);
            long total = ProgressResponseBody.this.contentLength();
            // Skipping a total of 0 avoids a division by zero. The reporter is looked up again on
            // every read, so its settings can change during a download.
            if(reporter != null && (total != 0) && reporter.shouldReport((float) totalRead / total)) {
                WritableMap args = Arguments.createMap();
                args.putString("taskId", ProgressResponseBody.this.taskId);
                args.putString("written", String.valueOf(totalRead));
                args.putString("total", String.valueOf(total));
                // The clone copies the buffer, so reading it as a string leaves the bytes for the
                // real consumer. The chunk is everything buffered in the sink, not only this read.
                args.putString("chunk", ProgressResponseBody.this.includeChunk ? sink.clone().readString(Charset.defaultCharset()) : "");
                ProgressResponseBody.this.reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("GarveVoProgress", args);
            }

            // The delegate's count goes back unchanged, -1 included, so callers still see end of
            // stream.
            return read;
        }

        @Override
        public void close() throws IOException {
            delegate.close();
        }
    }

}
