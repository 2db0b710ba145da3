/*
 * Drives the native engine through EngineApi for three kinds of job: recorded evaluation,
 * synthesis and playback of a saved recording. It also lists and downloads offline resource
 * archives, unpacks them, and performs activation and serial-number requests. Every job method
 * looks up the current Assignment from the CoreService singleton. That assignment receives
 * listeners, media players and countdowns, and is finished or released on each failure path. Jobs
 * come in start/stop pairs that act on the same current assignment: startRecording then feedAudio
 * or recordStop, startSynthesis then synthStop, and replayStart then replayStop. CoreService and
 * EngineConfig are fetched lazily and cached in fields; recording and synthBuffer are the only
 * per-job state kept on the executor.
 */
package com.lanvatia.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.lanvatia.EngineApi;
import com.lanvatia.EngineConfig;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.CoreResource;
import com.lanvatia.cube.assignment.RequestAssignment;
import com.lanvatia.cube.assignment.SingleRequest;
import com.lanvatia.cube.assignment.StringPair;
import com.lanvatia.cube.http.HttpMethod;
import com.lanvatia.cube.output.ResultHolder;
import com.lanvatia.cube.util.FileUtils2;
import com.lanvatia.cube.util.HtmlUtils;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.MediaController;
import com.lanvatia.media.Recorder;

/**
 * 内核执行器，实现调用引擎底层C代码的直接底层方法，不允许直接由上层应用调用
 */
final class CoreExecutor {
    /**
     * Tag for the android.util.Log calls, which are separate from the Logger trace, info and error
     * calls.
     */
    private static final String TAG = "CoreExecutor";

    /**
     * 方法调用层级
     */
    int medStackIndex = 2;

    /**
     * Cached service handle, null until the first getCoreService call; methods read it through the
     * getter so the lazy lookup always happens first.
     */
    private CoreService coreService;

    /**
     * 获取内核服务
     */
    public CoreService getCoreService() {
        // Fills the field on first use only; later calls return the same cached instance.
        if (coreService == null) {
            coreService = CoreService.getInstance();
        }
        return coreService;
    }

    /**
     * Cached configuration, filled by getConfig on first use; it supplies paths, keys, the file
     * extension and the isAutoStop switch that gates verbose logging here.
     */
    private EngineConfig mConfig;

    public EngineConfig getConfig() {
        // Lazy lookup, so code must call getConfig rather than read mConfig directly.
        if (mConfig == null) {
            mConfig = EngineConfig.getInstance();
        }
        return mConfig;
    }

    /**
     * 录音评测：开始录音
     *
     * @param fileAndSubTokenPair 录音是否保存和保存路径与语料子ID配对，null用内部默认
     */
    protected void startRecording(Context ctx, Engine engine, SingleRequest request, OnLaunchProcessListener callback,
                                  final Recorder recorder, StringPair fileAndSubTokenPair) {
        // Each traced method reads the stack frame at depth medStackIndex of the current thread to
        // build class, method, file and line for its trace message; catch blocks re-read only the
        // line number and reuse the saved class, method and file.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        // This is the assignment that every exit path below finishes, and that receives the
        // ResultHolder and the countdown on success.
        Assignment assignment = getCoreService().peekAssignment();
        if (getConfig().isAutoStop()) {
            Log.i(TAG, "record assignment is " + assignment);
        }

        // Native start fills this 64-byte buffer with the token id; createRecordFile turns it into
        // a name with new String(tokenId).trim(), and trim strips the trailing zero bytes, so 20
        // written bytes leave a 20-character name.
        byte[] tokenId = new byte[64];
        String cfgText;
        try {
            // Serialising the request may throw JSONException; that is the only failure reported
            // to the callback before the engine is touched.
            cfgText = request.toJsonString2();
            if (getConfig().isAutoStop()) {
                Log.d(TAG, "cfgText " + cfgText);
            }
        } catch (JSONException e) {
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " record assignment cfg text null.");
            // The code depends only on the request's offline flag; the callback gets the code and
            // its looked-up message, and finishing the assignment keeps it from staying current
            // after a job that never started.
            int errcode = request.isOffline() ? 960011 : 961011;
            callback.onError(errcode, ErrorCodes.findError(errcode, 2));
            assignment.finish();
            return;
        }
        // The recorder's interrupt is cleared only when no output file path is given, either
        // because the pair is null or because its first value is null.
        if (null == fileAndSubTokenPair || fileAndSubTokenPair.getFirst() == null) {
            recorder.clearInterrupt();
        }
        // The engine is marked running before the native start. GatedEvalCallback receives this
        // executor and the assignment, so native results are delivered against the same assignment
        // looked up above.
        int rv = EngineApi.startEngine(engine.withRunning(true), cfgText, tokenId,
                new GatedEvalCallback(CoreExecutor.this, assignment), ctx);
        if (getConfig().isAutoStop()) {
            Log.i(TAG, "engine start rv=" + rv);
        }
        // A native return of -1 means start failed. The engine is stopped and the assignment
        // finished, but unlike the JSON failure this path does not call the callback.
        if (-1 == rv) {
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " record assignment engine start failed, engine is " + engine);
            EngineApi.stopEngine(engine);
            assignment.finish();
            return;
        } else {
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.info(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " record assignment engine started, engine is " + engine);
        }

        // The pair's first value, when present, is used directly as the audio file path; otherwise
        // a file is built from the token id and the pair's second value.
        File audioFile = null;
        if (null != fileAndSubTokenPair && fileAndSubTokenPair.getFirst() != null) {
            audioFile = new File(fileAndSubTokenPair.getFirst());
        } else {
            audioFile = createRecordFile(ctx, tokenId, fileAndSubTokenPair);
        }
        // The output listener wraps the chosen audio file, so results for this assignment are tied
        // to that file.
        assignment.setOutputListener(new ResultHolder(audioFile));
        // Reset before the recorder starts; no other method in this class reads or writes the
        // flag.
        recording = false;
        // Recorder start returns -1 on failure; the engine and recorder are stopped and the
        // assignment finished so nothing stays half-started. RecorderListener gets the saved frame
        // details, callback and engine.
        if (-1 == recorder.start(audioFile,
                new RecorderListener(CoreExecutor.this, c, m, f, callback, engine))) {
            EngineApi.stopEngine(engine);
            recorder.stop();
            assignment.finish();
            return;
        }
        // The countdown starts only after both engine and recorder are running, so failed starts
        // never leave a countdown running.
        assignment.startCountdown();
        // The last token id and request are stored on the service only on full success; failed
        // starts leave the previous values in place.
        getCoreService().setLastTokenId(tokenId);
        getCoreService().setLastLaunchParam(request);
        int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        Logger.info(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " record assignment recorder started.");
    }

    /**
     * Package-visible flag, set false by startRecording just before the recorder starts.
     */
    boolean recording;

    /**
     * Pushes a block of audio to the native engine with redoEngine, with results delivered through
     * an EvalCallback bound to the current assignment; there is no trace logging and no failure
     * check here.
     */
    protected void feedAudio(Context ctx, Engine engine, byte[] preAudio, final OnLaunchProcessListener callback) {
        Assignment assignment = getCoreService().peekAssignment();
        EngineApi.redoEngine(engine, preAudio,
                new EvalCallback(CoreExecutor.this, assignment), ctx);
    }

    /**
     * Stops the current assignment's recorder, if both assignment and recorder exist, before
     * marking the engine not running and stopping it. The native stop code is returned unchanged.
     */
    protected int recordStop(Engine engine) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        Assignment assignment = getCoreService().peekAssignment();
        if (null != assignment) {
            Recorder recorder = assignment.getRecorder();
            if (null != recorder) {
                recorder.stop();
            }
        }
        // withRunning(false) is applied even when no assignment or recorder was found, so the
        // engine's running flag is always cleared by this call.
        int rv = EngineApi.stopEngine(engine.withRunning(false));
        return rv;
    }

    /**
     * Plays a saved recording with MediaPlayer, reports its duration to the controller, and
     * attaches the player to the current assignment so replayStop can release it.
     */
    protected void replayStart(Context ctx, File wavFile, final MediaController controller) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        Assignment assignment = getCoreService().peekAssignment();
        MediaPlayer player;
        try {
            // MediaPlayer.create returns null when the player cannot be created, so getDuration
            // then throws and the general catch below reports the error; getDuration gives
            // milliseconds.
            player = MediaPlayer.create(ctx, Uri.parse(wavFile.getAbsolutePath()));
            int duration = player.getDuration();
            // The player is stored on the assignment before onPrepared fires, so a replayStop
            // issued from inside onPrepared finds it.
            assignment.setMediaPlayer(player);
            controller.onPrepared((long) duration);
        } catch (Exception e) {
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(e, c + "." + m + "(" + f + ":" + currentLine + ")" + " media player cannot prepare.");
            // Any preparation failure is reported to the controller and the assignment is
            // released, so no half-created player stays attached.
            controller.onError(940014, ErrorCodes.findError(940014, 2));
            assignment.release();
            return;
        }
        // The completion listener is set after preparation has succeeded and before start, so the
        // end of playback is always observed.
        player.setOnCompletionListener(new PlaybackCompletionListener(CoreExecutor.this, c, m, f, assignment));
        try {
            player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(e, c + "." + m + "(" + f + ":" + currentLine + ")" + " media player start failed.");
        }
    }

    /**
     * Releases whatever the current assignment holds, such as the player from replayStart; it does
     * nothing if there is no assignment and always returns 0.
     */
    protected int replayStop() {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        Assignment assignment = getCoreService().peekAssignment();
        if (null != assignment) {
            assignment.release();
        }
        return 0;
    }

    /**
     * Reused across synthesis runs: created on the first startSynthesis and reset before each
     * later one, so bytes from an earlier run do not carry over.
     */
    ByteArrayOutputStream synthBuffer;

    /**
     * Same start sequence as startRecording without a recorder: serialise the request, prepare the
     * buffer, start the engine with a SynthesisCallback, and start the countdown only on success.
     */
    protected void startSynthesis(Context ctx, Engine engine, SingleRequest request,
                                  final OnSyntheProcessListener callback, StringPair outpair) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        // This call logs the assignment whether or not isAutoStop is set, unlike the recording
        // path.
        Assignment assignment = getCoreService().peekAssignment();
        Log.d(TAG, "synthe assignment is " + assignment);
        byte[] tokenId = new byte[64];
        String cfgText;
        try {
            cfgText = request.toJsonString2();
            if (getConfig().isAutoStop())
                Log.d(TAG, "syn cfgText is " + cfgText);
        } catch (JSONException e) {
            if (getConfig().isAutoStop())
                Log.e(TAG, "syn cfgText error", e);
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " syn assignment cfg text null.");
            // Same error-code choice as recording: the request's offline flag picks the code, and
            // the assignment is finished before returning.
            int errcode = request.isOffline() ? 960011 : 961011;
            callback.onError(errcode, ErrorCodes.findError(errcode, 2));
            assignment.finish();
            return;
        }

        // The buffer is reset before the native start, so a callback arriving right after the
        // start sees an empty buffer.
        if (synthBuffer == null) {
            synthBuffer = new ByteArrayOutputStream();
        } else {
            synthBuffer.reset();
        }
        // SynthesisCallback gets the context, the output pair, the assignment and the listener, so
        // where synthesis output goes is decided there rather than here.
        int rv = EngineApi.startEngine(engine.withRunning(true), cfgText, tokenId,
                new SynthesisCallback(CoreExecutor.this, ctx, outpair, assignment, callback), ctx);
        // On a -1 start the engine is stopped and the assignment finished without calling the
        // listener; otherwise the countdown starts right away.
        if (-1 == rv) {
            if (getConfig().isAutoStop()) {
                Log.e(TAG, "engine start failed");
            }
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.error(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " syn assignment engine start failed.");
            EngineApi.stopEngine(engine);
            assignment.finish();
            return;
        } else {
            assignment.startCountdown();
            int currentLine = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            Logger.info(null, c + "." + m + "(" + f + ":" + currentLine + ")" + " syn assignment engine started.");
        }
        if (getConfig().isAutoStop())
            Log.i(TAG, "engine start rv->" + rv);
    }

    /**
     * Stops synthesis only if the engine reports it is running. The running flag is cleared, the
     * native stop code returned and the assignment finished. A second call finds the engine not
     * running and returns 0.
     */
    protected int synthStop(Engine engine) {
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        if (engine.isRunning()) {
            Assignment assignment = getCoreService().peekAssignment();
            int rv = EngineApi.stopEngine(engine.withRunning(false));
            // This path assumes a current assignment exists whenever the engine is running.
            assignment.finish();
            return rv;
        }
        return 0;
    }

    /**
     * 获取离线评测引擎所需资源列表
     */
    protected List<CoreResource> getNativeEntityList() throws Exception {
        // Builds the list of downloadable offline resources by reading an HTML index page. The
        // page is cleaned by HtmlUtils and parsed as XML, then the rows of its first table are
        // read, keeping only names ending in .zip.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        StringBuilder sb = new StringBuilder();
        sb.append(c + "." + m);
        sb.append("(" + f + ":" + line + ")");
        sb.append(" " + m + " invokes.");
        Logger.trace(null, sb.toString());

        List<CoreResource> list = new ArrayList<CoreResource>();
        URL url = null;
        String html;
        try {
            // Plain GET with a 10 second connect timeout and a 5 second read timeout; any
            // exception is printed and rethrown, so callers see network and parse failures.
            url = new URL("http://resources.example/eval/bin/");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod(HttpMethod.GET.toString());
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();

            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf8");
            BufferedReader br = new BufferedReader(isr);
            String lineHtml = "";
            StringBuilder sbHtml = new StringBuilder();
            // readLine drops line breaks and the lines are joined with nothing between them, so
            // the parser sees the page as one line.
            while ((lineHtml = br.readLine()) != null) {
                sbHtml.append(lineHtml);
            }
            br.close();
            isr.close();
            is.close();
            conn.disconnect();

            // The cleaned text is what the XML parser below receives, so it has to be well-formed
            // XML.
            html = HtmlUtils.cleanHtml(sbHtml.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            doc = builder.parse(new ByteArrayInputStream(html.getBytes()));
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            throw e;
        } catch (SAXException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Only the first table element is read, and the page must contain one.
        NodeList tables = doc.getElementsByTagName("table");
        Node table = tables.item(0);
        NodeList tbodys = table.getChildNodes();
        if (null != tbodys) {
            int rows = tbodys.getLength();
            // The first two child nodes and the last one are skipped. With 6 children, only
            // indexes 2, 3 and 4 are read as data rows.
            for (int i = 0; i < rows - 1; i++) {
                if (i < 2) continue;
                NodeList tds = tbodys.item(i).getChildNodes();
                // Cells are taken by child-node position, 1 for the name and 3 for the size, so
                // the row's node layout after cleaning must match these offsets.
                Node fileName = tds.item(1);
                Node fileSize = tds.item(3);

                // The base is rebuilt from protocol, host and path only; URL.getHost has no port,
                // and any query or port on the index URL is dropped.
                String host_path = url.getProtocol() + "://" + url.getHost() + url.getPath();
                String tail = fileName.getTextContent();
                // Rows whose name text is missing or does not end in .zip are skipped, so
                // directories and other files never become resources.
                if (null == tail || !tail.endsWith(".zip")) {
                    continue;
                }

                CoreType coreType = null;
                if (tail.startsWith("")) {
                    if (tail.contains("")) {
                        coreType = CoreType.en_word_score;
                    } else if (tail.contains("")) {
                        coreType = CoreType.en_sent_score;
                    }
                } else if (tail.startsWith("")) {
                    if (tail.contains("")) {
                        coreType = CoreType.cn_word_score;
                    } else if (tail.contains("")) {
                        coreType = CoreType.cn_sent_score;
                    }
                }

                // Every entry gets the same local directory, the configured download path.
                String path = getConfig().getDownloadFilePath();
                String fs = fileSize.getTextContent().trim();
                // Starts at 0 and is replaced by whichever size branch applies; a size text that
                // does not parse as a number throws out of the method.
                long fsize = 0;
                if (fs.endsWith("")) {
                    fsize = (long) Double.parseDouble(fs.replaceAll("", "")) * 1024L * 1024L * 1024L;
                } else if (fs.endsWith("")) {
                    fsize = (long) Double.parseDouble(fs.replaceAll("", "")) * 1024L * 1024L;
                } else if (fs.endsWith("")) {
                    fsize = (long) Double.parseDouble(fs.replaceAll("", "")) * 1024L;
                } else {
                    fsize = (long) (Double.parseDouble(fs.replaceAll("", "")));
                }

                // The index path ends in a slash, so a leading slash on the name is dropped to
                // avoid a double slash in the joined URL.
                if (tail.startsWith("/")) {
                    tail = tail.substring(1);
                }
                String resUrl = host_path + tail;

                // Each kept row becomes one CoreResource holding type, local directory, file name,
                // full download URL and size in bytes.
                list.add(new CoreResource(coreType, path, tail, resUrl, fsize));
            }
        }
        // Returns an empty list when the table has no usable rows.
        return list;
    }

    /**
     * 根据远程资源信息获取本地资源内容
     */
    protected CoreResource getNativeEntity(CoreResource entry, OnNativeDownloadListener listener) throws Exception {
        // Downloads one resource: the URL comes from entry.getVersion(), and the bytes are written
        // to getResName() inside getResDir(), with the directory created first if missing.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        try {
            URL url = new URL(entry.getVersion());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod(HttpMethod.GET.toString());
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();
            File file = new File(entry.getResDir());
            if (!file.exists()) {
                file.mkdirs();
            }
            // The target file is opened before the response stream, so an existing file with that
            // name is truncated even if the download then fails.
            OutputStream os = new FileOutputStream(new File(entry.getResDir(), entry.getResName()));
            InputStream is = conn.getInputStream();
            byte[] buffer = new byte[512];
            int size = 0;
            // Copies in 512-byte chunks until read returns -1; each write uses the count actually
            // read, so a short final chunk is not padded.
            while ((size = is.read(buffer, 0, 512)) != -1) {
                os.write(buffer, 0, size);
            }
            is.close();
            os.close();
        } catch (Exception e) {
            // Failures are printed and rethrown. The same entry object is returned on success,
            // with no fields changed by the download.
            e.printStackTrace();
            throw e;
        }
        return entry;
    }

    /**
     * 发送激活码
     */
    protected void accessActivation(Context ctx, final ActivationCallback activationCallback) {
        // Sends activation credentials to the native engine and stores what comes back. The JSON
        // holds appKey and secretKey, plus userId and the native device id when a user id is
        // configured.
        String jsonStr;
        if (getConfig().getUserId() == null) {
            jsonStr = String.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\"}",
                    getConfig().getAppKey(), getConfig().getSecretKey());
        } else {
            String deviceId = getDeviceId(ctx);
            jsonStr = String.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\", \"userId\":\"%s\", \"deviceId\":\"%s\"}",
                    getConfig().getAppKey(), getConfig().getSecretKey(),
                    getConfig().getUserId(), deviceId);
        }
        byte[] json = jsonStr.getBytes();
        // Arrays.copyOf pads the request with zero bytes up to 512 or cuts it at 512. A 90-byte
        // request leaves bytes 90 to 511 as zeros, while a 600-byte one loses its last 88 bytes.
        byte[] buffer = Arrays.copyOf(json, 512);
        // Operation 6 is called with no engine; the same 512-byte buffer carries the request in
        // and the reply out, and a positive return is the reply length.
        int rv = EngineApi.optEngine(null, 6, buffer, 512);
        File file = null;
        String serialNumber = null;
        if (rv > 0) {
            // Only the first rv bytes are decoded as the reply, so leftover request bytes past
            // that length are ignored.
            String outstr = new String(buffer, 0, rv);
            try {
                JSONObject obj = new JSONObject(outstr);
                if (obj.has("serialNumber")) {
                    serialNumber = obj.getString("serialNumber");
                    // The serial number is saved as text in serial_number under the base
                    // directory; a write failure is only printed.
                    File f = new File(FileUtils2.getBaseDir(ctx), "serial_number");
                    try {
                        FileUtils2.writeString(f, serialNumber);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (obj.has("provision")) {
                    String provision = obj.getString("provision");
                    Log.d("AAA", "provision=" + provision);
                    // The provision value is Base64-decoded with default flags and written to
                    // aiengine.<appKey>.provision under the base directory. The file variable is
                    // set before the write, so it is passed on even when writing fails.
                    file = new File(FileUtils2.getBaseDir(ctx), String.format(Locale.getDefault(), "aiengine.%s.provision", getConfig().getAppKey()));
                    try {
                        FileUtils2.writeBytes(file, Base64.decode(provision, 0));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The callback is called on every path. A non-positive return or unparseable reply gives
        // null for both values, and either value can be null on its own when its key is missing.
        activationCallback.onActivation(serialNumber, file);
    }

    /**
     * 获取序列号
     */
    protected String registerSerialNumber(Context ctx) {
        // Sends the same credential request as accessActivation and only returns the serial
        // number, writing nothing to disk. Null comes back on a non-positive return, a parse
        // failure or an error reply; an error reply's message is logged.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        String jsonStr;
        if (getConfig().getUserId() == null) {
            jsonStr = String.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\"}",
                    getConfig().getAppKey(), getConfig().getSecretKey());
        } else {
            String deviceId = getDeviceId(ctx);
            jsonStr = String.format("{\"appKey\":\"%s\",\"secretKey\":\"%s\", \"userId\":\"%s\", \"deviceId\":\"%s\"}",
                    getConfig().getAppKey(), getConfig().getSecretKey(),
                    getConfig().getUserId(), deviceId);
        }
        byte[] json = jsonStr.getBytes();
        byte[] buffer = Arrays.copyOf(json, 512);
        int rv = EngineApi.optEngine(null, 6, buffer, 512);
        String serialNumber = null;
        if (rv > 0) {
            String outstr = new String(buffer, 0, rv);
            try {
                JSONObject obj = new JSONObject(outstr);
                if (obj.has("serialNumber")) {
                    serialNumber = obj.getString("serialNumber");
                } else if (obj.has("error")) {
                    Log.e(TAG, "serialNumber error " + obj.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return serialNumber;
    }

    /**
     * 获取设备信息
     */
    protected String getDeviceId(Context ctx) {
        // The native call fills a 1024-byte buffer. The whole buffer is decoded and trimmed, so
        // trailing zero bytes and surrounding whitespace do not appear in the id.
        int line = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String c = Thread.currentThread().getStackTrace()[medStackIndex].getClassName();
        String f = Thread.currentThread().getStackTrace()[medStackIndex].getFileName();
        String m = Thread.currentThread().getStackTrace()[medStackIndex].getMethodName();
        Logger.trace(null, c + "." + m + "" + f + ":" + line + ")" + " " + m + " invokes.");

        byte[] deviceID = new byte[1024];
        EngineApi.getDeviceId(deviceID, ctx);
        String id = new String(deviceID).trim();
        return id;
    }

    /**
     * 创建录音存储文件
     *
     * @param fileAndSubTokenPair 录音是否保存和保存路径与语料子ID配对，为null用内部默认
     */
    protected File createRecordFile(Context ctx, byte[] tokenId, StringPair fileAndSubTokenPair) {
        // Resolves where a recording is saved. With no pair or an empty second value, the name is
        // the trimmed token id plus the configured extension, inside the configured record path. A
        // second value holding a path separator is split into directory and file name; otherwise
        // it is a bare name in the record path.
        final String SUFFIX = getConfig().getFileExtension();
        String recordFileDir = null;
        String recordFileName = null;
        if (null == fileAndSubTokenPair) {
            recordFileDir = getConfig().getRecordFilePath();
            recordFileName = new String(tokenId).trim() + SUFFIX;
        } else {
            recordFileName = fileAndSubTokenPair.getSecond();
            if (null == recordFileName || "".equals(recordFileName)) {
                recordFileDir = getConfig().getRecordFilePath();
                recordFileName = new String(tokenId).trim() + SUFFIX;
            } else {
                if (recordFileName.contains(File.separator)) {
                    // For example, with extension .wav, a second value of /data/x/a.wav gives
                    // directory /data/x and name a.wav. A bare a.wav goes under the configured
                    // record path.
                    File file = new File(recordFileName);
                    recordFileDir = file.getParent();
                    recordFileName = file.getName();
                } else {
                    recordFileDir = getConfig().getRecordFilePath();
                }
                // Only names whose lower-cased form does not already end with the extension are
                // rewritten; the name is lower-cased, the extension is not.
                if (!recordFileName.toLowerCase().endsWith(SUFFIX)) {
                    recordFileName = String.format(Locale.getDefault(), "", recordFileName, SUFFIX);
                }
            }
        }
        File file;
        try {
            // A null directory, from an unset config path or a bare parent, falls back to a record
            // folder under the base directory; if building the File throws, the file goes directly
            // in the base directory.
            if (null == recordFileDir) {
                recordFileDir = FileUtils2.getBaseDir(ctx) + File.separator + "record";
            }
            file = new File(recordFileDir, recordFileName);
        } catch (Exception e) {
            file = new File(FileUtils2.getBaseDir(ctx), recordFileName);
        }
        // Missing parent directories are created; a failed mkdirs is only logged and the File is
        // still returned, so writing to it may fail later.
        File dirs_all = file.getParentFile();
        if (!dirs_all.exists()) {
            if (!dirs_all.mkdirs()) {
                Log.e(TAG, "audio path not exists!");
            }
        }
        return file;
    }

    /**
     * 创建录音存储文件
     *
     * @param fileAndSubTokenPair 录音是否保存和保存路径与语料子ID配对，为null用内部默认
     */
    protected File createWavFile(Context ctx, byte[] tokenId, StringPair fileAndSubTokenPair) {
        // Same resolution as createRecordFile, but names always end in .wav and the default
        // directory is the configured result directory instead of the record path.
        final String SUFFIX = ".wav";
        String recordFileDir = null;
        String recordFileName = null;
        if (null == fileAndSubTokenPair) {
            recordFileDir = getConfig().getResultDir();
            recordFileName = new String(tokenId).trim() + SUFFIX;
        } else {
            recordFileName = fileAndSubTokenPair.getSecond();
            if (null == recordFileName || "".equals(recordFileName)) {
                recordFileDir = getConfig().getResultDir();
                recordFileName = new String(tokenId).trim() + SUFFIX;
            } else {
                if (recordFileName.contains(File.separator)) {
                    File file = new File(recordFileName);
                    recordFileDir = file.getParent();
                    recordFileName = file.getName();
                } else {
                    recordFileDir = getConfig().getResultDir();
                }
                if (!recordFileName.toLowerCase().endsWith(SUFFIX)) {
                    recordFileName = String.format(Locale.getDefault(), "", recordFileName, SUFFIX);
                }
            }
        }
        File file;
        try {
            if (null == recordFileDir) {
                recordFileDir = FileUtils2.getBaseDir(ctx) + File.separator + "record";
            }
            file = new File(recordFileDir, recordFileName);
        } catch (Exception e) {
            file = new File(FileUtils2.getBaseDir(ctx), recordFileName);
        }
        File dirs_all = file.getParentFile();
        if (!dirs_all.exists()) {
            if (!dirs_all.mkdirs()) {
                Log.e(TAG, "audio path not exists!");
            }
        }
        return file;
    }

    /**
     * 任务业务层实现
     */
    protected void initRes(Context ctx, RequestAssignment runnable) {
        // Installs offline resources on the calling thread when they are not ready, and only then
        // starts a ResultPublisher thread for the assignment, so publishing never begins before
        // installation returns.
        if (!runnable.isResourceReady()) {
            installNativeResources(runnable.getCoreList());
        }
        new Thread(new ResultPublisher(CoreExecutor.this, runnable)).start();
    }

    /**
     * Holder for one resource's name, version, URL and checksum fields, filled only by
     * parseVersionInfo.
     */
    private class ResourceEntry {
        private String name;
        private String version;
        private String url;
        private String md5;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{\n\tname:");
            sb.append(name);
            sb.append("\n\tversion:");
            sb.append(version);
            sb.append("\n\turl:");
            sb.append(url);
            sb.append("");
            sb.append(md5);
            sb.append("\n\n}");
            return sb.toString();
        }
    }

    /**
     * Returns a CoreResource for each of the 13 known core types not present in the given list, or
     * null, not an empty list, when every type is present. For example, a list holding
     * en_word_score and cn_sent_score yields the other 11 types.
     */
    List<CoreResource> emitResults(List<CoreResource> list) {
        List<CoreType> fullList = new ArrayList<CoreType>();
        fullList.add(CoreType.en_word_score);
        fullList.add(CoreType.en_sent_score);
        fullList.add(CoreType.en_pred_score);
        fullList.add(CoreType.cn_word_score);
        fullList.add(CoreType.cn_sent_score);
        fullList.add(CoreType.en_sent_syn);
        fullList.add(CoreType.cn_sent_syn);

        fullList.add(CoreType.en_strn_exam);
        fullList.add(CoreType.en_scne_exam);
        fullList.add(CoreType.en_pqan_exam);
        fullList.add(CoreType.en_q3a5_exam);
        fullList.add(CoreType.en_pict_exam);
        fullList.add(CoreType.en_prtl_exam);

        // A null or empty list leaves all 13 types in place. Duplicate or null core types in the
        // list do no harm, since remove(Object) does nothing when there is no match.
        if (null != list && !list.isEmpty()) {
            for (CoreResource entity : list) {
                CoreType name = entity.getCoreType();
                fullList.remove(name);
            }
        }
        if (!fullList.isEmpty()) {
            List<CoreResource> result = new ArrayList<CoreResource>();
            for (CoreType type : fullList) {
                result.add(new CoreResource(type));
            }
            return result;
        }
        return null;
    }

    /**
     * 安装离线评测引擎资源
     */
    final void installNativeResources(List<CoreResource> list) {
        // Unpacks offline resource archives under the configured save path. With no list a fixed
        // set of archive names is used; otherwise each resource's type string T gives the name
        // T.zip.
        final String SUFFIX = ".zip";
        List<String> resList = new ArrayList<String>();
        if (list == null) {
            resList.add("en.word.score.zip");
            resList.add("en.sent.score.zip");
            resList.add("en.sent.rec.zip");
            resList.add("en.pred.exam.zip");
            resList.add("cn.word.score.zip");
            resList.add("cn.sent.score.zip");
            resList.add("en.sent.syn.zip");
            resList.add("");
            resList.add("en.strn.exam.zip");
            resList.add("en.scne.exam.zip");
            resList.add("en.pqan.exam.zip");
            resList.add("en.q3a5.exam.zip");
            resList.add("en.oesy.exam.zip");
            resList.add("en.pict.exam.zip");
            resList.add("en.prtl.exam.zip");
        } else {
            for (CoreResource entity : list) {
                CoreType name = entity.getCoreType();
                String res = String.format("%s" + SUFFIX, name.getType());
                resList.add(res);
            }
        }

        // Only a non-null empty list reaches this early return.
        if (resList.isEmpty()) {
            return;
        }

        String resPath = null;
        // Without a save path nothing is installed and no error is reported.
        if ((resPath = getConfig().getSavePath()) == null)
            return;

        File resBasePath = new File(resPath);
        File libPath = new File(resBasePath, "");
        if (!libPath.exists()) {
            libPath.mkdirs();
        }
        for (String file : resList) {
            File zip = new File(resBasePath, file);
            File libDir = null;
            String secondPath = file.replaceAll("", "");
            libDir = new File(resBasePath, secondPath);
            // When the archive exists, any old unpacked directory is deleted first so stale files
            // do not mix with new ones. The zip is deleted after the unzip attempt whatever its
            // outcome, since the catch blocks only print.
            if (zip.exists()) {
                if (libDir.exists()) {
                    FileUtils2.deleteDir(libDir);
                }
                try {
                    FileUtils2.unzip(new FileInputStream(zip), libDir);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                zip.delete();
            } else {
                // With no archive, the already-unpacked directory is searched. The first child
                // directory that passes the name test has its plain files moved into libPath and
                // is then deleted; the break means only one such directory is handled.
                File[] files = libDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if (child.isDirectory() && "".equals(child.getName())) {
                            File versionFile = child;
                            File[] children = versionFile.listFiles();
                            for (File libFile : children) {
                                if (libFile.isFile()) {
                                    libFile.renameTo(new File(libPath, libFile.getName()));
                                }
                            }
                            FileUtils2.deleteDir(versionFile);
                            break;
                        }
                    }
                }
            }

        }
        // Logged after every name has been processed, including names whose archive and directory
        // were both absent.
        Log.d(TAG, "============== native resource ready! ==============");
    }

    /**
     * Parses a version XML stream into ResourceEntry objects. For each listed tag only the first
     * matching element is read, and its version and url children, matched case-insensitively, fill
     * the entry.
     */
    private List<ResourceEntry> parseVersionInfo(InputStream is) {
        List<ResourceEntry> entries = new ArrayList<ResourceEntry>();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);
            NodeList resources = null;
            // A tag that is absent adds no entry, while a present tag with missing children adds
            // an entry whose fields stay null.
            resources = document.getElementsByTagName("en.word.score");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                // The entry is added once its tag is found, even if none of its child fields
                // matched.
                entries.add(entry);
            }

            resources = document.getElementsByTagName("en.sent.score");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                entries.add(entry);
            }

            // Same single-element pattern as above, repeated per tag name; the entries come out in
            // the order of these blocks.
            resources = document.getElementsByTagName("en.pred.score");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                entries.add(entry);
            }

            resources = document.getElementsByTagName("cn.word.score");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                entries.add(entry);
            }

            resources = document.getElementsByTagName("cn.sent.score");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                entries.add(entry);
            }

            resources = document.getElementsByTagName("");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                entries.add(entry);
            }

            resources = document.getElementsByTagName("");
            if (resources != null && resources.getLength() > 0) {
                Node resourceNode = resources.item(0);
                String rootName = resourceNode.getNodeName();
                ResourceEntry entry = new ResourceEntry();
                entry.setName(rootName);
                NodeList resourceInfo = resourceNode.getChildNodes();
                for (int i = 0, len = resourceInfo.getLength(); i < len; i++) {
                    Node item = resourceInfo.item(i);
                    String nodeName = item.getNodeName();
                    String nodeValue = item.getTextContent();
                    if ("version".equalsIgnoreCase(nodeName)) {
                        entry.setVersion(nodeValue);
                    }
                    if ("url".equalsIgnoreCase(nodeName)) {
                        entry.setUrl(nodeValue);
                    }
                    if ("".equalsIgnoreCase(nodeName)) {
                        entry.setMd5(nodeValue);
                    }
                }
                entries.add(entry);
            }

            resources = document.getElementsByTagName("");
            // Unlike the blocks above, this loop walks every matching element, and each one
            // becomes its own entry with at most one field set.
            for (int j = 0, len = resources.getLength(); j < len; j++) {
                ResourceEntry entry = new ResourceEntry();
                entry.setName("");
                Node item = resources.item(j);
                String nodeName = item.getNodeName();
                String nodeValue = item.getTextContent();
                if ("version".equalsIgnoreCase(nodeName)) {
                    entry.setVersion(nodeValue);
                } else if ("url".equalsIgnoreCase(nodeName)) {
                    entry.setUrl(nodeValue);
                } else if ("".equalsIgnoreCase(nodeName)) {
                    entry.setMd5(nodeValue);
                }
                entries.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }
}
