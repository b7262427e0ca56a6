// Stand-in for the event delivery library: a small working replacement. It queues the events it
// is given, holds them until the endpoint URL is set and the sender started, POSTs them in batches
// (a JSON array of the event objects) through the OkHttp client it is handed, and keeps and sends
// again whatever was not answered with a 2xx. Important events are also kept in a file until
// delivered, so they outlive the process (a crash event is enqueued while the process dies).
package by.pellevan;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SayEndpoint {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final int MAX_BATCH = 100;
    /** Events enqueued close together go out in one request. */
    private static final long BATCH_DELAY_MS = 1000;
    private static final long RETRY_DELAY_MS = 5000;
    private static final String STORE_FILE = "by.pellevan.events.json";

    private static final class Entry {
        final String json;
        final EventChannel channel;
        final boolean important;

        Entry(String json, EventChannel channel, boolean important) {
            this.json = json;
            this.channel = channel;
            this.important = important;
        }
    }

    private final Context context;
    private final Handler handler;
    private final Function0<OkHttpClient> httpClient;
    private final Runnable sendTask = this::send;
    /** Counts the batch and retry delays in real time, then hands the send to the handler. */
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "SayEndpoint-timer");
        thread.setDaemon(true);
        return thread;
    });

    private final Object lock = new Object();
    private final List<Entry> pending = new ArrayList<>();
    private String endpoint;
    private boolean started;
    /** Time (System.nanoTime, in ms) at which the next send is due, or -1 when none is planned. */
    private long sendDueAt = -1;
    private ScheduledFuture<?> plannedSend;

    public SayEndpoint(Context context, Handler handler, Function0<OkHttpClient> httpClient) {
        this.context = context;
        this.handler = handler;
        this.httpClient = httpClient;
    }

    /** A handler on a thread of its own, where the requests run. */
    public static Handler createHandler() {
        HandlerThread thread = new HandlerThread("SayEndpoint");
        thread.setDaemon(true);
        thread.start();
        return new Handler(thread.getLooper());
    }

    /** Takes back the important events that an earlier process stored and did not deliver. */
    public void init() {
        synchronized (lock) {
            pending.addAll(0, load());
        }
    }

    public void start() {
        synchronized (lock) {
            started = true;
            schedule(0);
        }
    }

    public void setEndpoint(String url) {
        synchronized (lock) {
            endpoint = url;
            schedule(0);
        }
    }

    public void enqueue(String json, EventChannel channel, boolean important) {
        synchronized (lock) {
            pending.add(new Entry(json, channel, important));
            if (important) {
                store();
            }
            schedule(BATCH_DELAY_MS);
        }
    }

    /** Sends what is queued now instead of after the batch or retry delay. */
    public void flush() {
        synchronized (lock) {
            schedule(0);
        }
    }

    private void schedule(long delayMs) {
        if (!started || endpoint == null || pending.isEmpty()) {
            return;
        }
        long dueAt = TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) + delayMs;
        if (sendDueAt != -1 && sendDueAt <= dueAt) {
            return;
        }
        if (plannedSend != null) {
            plannedSend.cancel(false);
        }
        sendDueAt = dueAt;
        if (delayMs <= 0) {
            plannedSend = null;
            handler.post(sendTask);
        } else {
            plannedSend = timer.schedule(() -> handler.post(sendTask), delayMs, TimeUnit.MILLISECONDS);
        }
    }

    /** Runs on the handler's thread: one batch of one channel per request. */
    private void send() {
        String url;
        List<Entry> batch = new ArrayList<>();
        synchronized (lock) {
            sendDueAt = -1;
            plannedSend = null;
            if (!started || endpoint == null || pending.isEmpty()) {
                return;
            }
            url = endpoint;
            EventChannel channel = pending.get(0).channel;
            for (Entry entry : pending) {
                if (batch.size() == MAX_BATCH || entry.channel != channel) {
                    break;
                }
                batch.add(entry);
            }
        }

        StringBuilder body = new StringBuilder("[");
        for (int i = 0; i < batch.size(); i++) {
            if (i > 0) {
                body.append(',');
            }
            body.append(batch.get(i).json);
        }
        body.append(']');

        boolean delivered;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(body.toString(), JSON))
                    .build();
            try (Response response = httpClient.invoke().newCall(request).execute()) {
                delivered = response.isSuccessful();
            }
        } catch (IOException | RuntimeException e) {
            delivered = false;
        }

        synchronized (lock) {
            if (!delivered) {
                schedule(RETRY_DELAY_MS);
                return;
            }
            // Only this thread removes events and new ones are appended, so the batch is still
            // the head of the queue.
            pending.subList(0, batch.size()).clear();
            for (Entry entry : batch) {
                if (entry.important) {
                    store();
                    break;
                }
            }
            schedule(0);
        }
    }

    private File storeFile() {
        return context == null ? null : new File(context.getFilesDir(), STORE_FILE);
    }

    /** Writes the undelivered important events; called under lock. */
    private void store() {
        File file = storeFile();
        if (file == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Entry entry : pending) {
                if (entry.important) {
                    array.put(new JSONObject().put("channel", entry.channel.name()).put("json", entry.json));
                }
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
                out.getFD().sync();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        } catch (IOException | JSONException e) {
            // Kept in memory all the same; only the copy for a later process is lost.
        }
    }

    private List<Entry> load() {
        List<Entry> entries = new ArrayList<>();
        File file = storeFile();
        if (file == null || !file.exists()) {
            return entries;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                entries.add(new Entry(item.getString("json"), EventChannel.valueOf(item.getString("channel")), true));
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // An unreadable file holds nothing that can still be sent.
        }
        return entries;
    }
}
