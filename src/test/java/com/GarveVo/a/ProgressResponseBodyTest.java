/*
 * Reads a 10-byte body through ProgressResponseBody and checks the GarveVoProgress events it sends
 * to RecordingJs. The task's ProgressConfig, looked up in ProgressConfigs.progressReport by task
 * id, decides which reads report; a task with no entry sends nothing.
 */
package com.GarveVo.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.GarveVo.ProgressConfig;
import com.GarveVo.ProgressConfigs;
import com.facebook.react.bridge.Arguments;
import com.zensavo.RecordingJs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressResponseBodyTest {
    private RecordingJs js;
    private MockedStatic<Arguments> maps;

    @Before
    public void joinJs() {
        js = new RecordingJs(RuntimeEnvironment.getApplication());
        // Arguments.createMap is stubbed to return JavaOnlyMaps until release closes the mock.
        maps = RecordingJs.javaOnlyMaps();
    }

    @After
    public void release() {
        maps.close();
    }

    /** A 10-byte body whose network delivers two bytes a read. */
    private static ResponseBody body() {
        Buffer data = new Buffer().writeUtf8("0123456789");
        // The declared length of 10 becomes total, and capping each read at 2 bytes makes readUtf8
        // read five times.
        return ResponseBody.create(MediaType.get("text/plain"), 10, Okio.buffer(new ForwardingSource(data) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                return super.read(sink, Math.min(byteCount, 2));
            }
        }));
    }

    private List<String> field(String name) {
        List<String> values = new ArrayList<>();
        js.bodies.forEach(body -> values.add(body.getString(name)));
        return values;
    }

    @Test
    public void readsReportProgressForTheTask() throws IOException {
        // With interval 0 and count 10, read k gives progress 0.2k and step 2k, which is always
        // above the last step, so all five reads report.
        ProgressConfigs.progressReport.put("download-1", new ProgressConfig(0, 10));
        assertEquals("0123456789", new ProgressResponseBody(js.context, "download-1", body(), false).source().readUtf8());

        assertEquals(List.of("GarveVoProgress", "GarveVoProgress", "GarveVoProgress", "GarveVoProgress", "GarveVoProgress"), js.names);
        // written counts the bytes read so far.
        assertEquals(List.of("2", "4", "6", "8", "10"), field("written"));
        assertEquals(List.of("10", "10", "10", "10", "10"), field("total"));
        assertTrue(field("taskId").stream().allMatch("download-1"::equals));
    }

    @Test
    public void chunkNoConfigAndInterval() throws IOException {
        // The static map outlives each test, so each case uses its own task id.
        ProgressConfigs.progressReport.put("with-chunk", new ProgressConfig(0, 5));
        assertEquals("0123456789", new ProgressResponseBody(js.context, "with-chunk", body(), true).source().readUtf8());
        // With count 5, the first read reaches step 1 and reports, carrying its two bytes.
        assertEquals("01", field("chunk").get(0));

        js.bodies.clear();
        assertEquals("0123456789", new ProgressResponseBody(js.context, "no-config", body(), false).source().readUtf8());
        assertTrue(js.bodies.isEmpty());

        // With an interval of 60 s, the first read reports because lastTick starts at 0; later
        // reads come within the interval and are skipped.
        ProgressConfigs.progressReport.put("slow", new ProgressConfig(60_000, 10));
        new ProgressResponseBody(js.context, "slow", body(), false).source().readUtf8();
        assertEquals(List.of("2"), field("written"));
    }
}
