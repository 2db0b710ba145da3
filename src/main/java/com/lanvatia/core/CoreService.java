/*
 * Serves as the process-wide front of a speech engine: it creates engines, runs recording with
 * scoring, replay and synthesis, fetches native resources, handles activation and the serial
 * number, and converts Chinese text to pinyin. Each start call validates its arguments, wraps the
 * request in an Assignment and offers it to a one-slot queue. Only if the slot is free is a task
 * submitted to the shared thread pool, and pollAssignment frees the slot again. Stop, resource and
 * device calls go to the CoreExecutor delegate. initCore stores the Application that the network
 * receiver, the serial lookup and the log threads later read.
 */
package com.lanvatia.core;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanvatia.EngineApi;
import com.lanvatia.EngineConfig;
import com.lanvatia.core.mini.CoreImpl;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignType;
import com.lanvatia.cube.CoreResource;
import com.lanvatia.cube.android.NetworkReceiver;
import com.lanvatia.cube.assignment.RequestAssignment;
import com.lanvatia.cube.assignment.SingleRequest;
import com.lanvatia.cube.assignment.StringPair;
import com.lanvatia.cube.crash.ActivationException;
import com.lanvatia.cube.crash.IllegalParameterException;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.lanvatia.cube.util.ChineseTextUtil;
import com.lanvatia.cube.util.FileUtils2;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.FileRecorder;
import com.lanvatia.media.MediaController;
import com.lanvatia.media.RecordListener;
import com.lanvatia.media.Recorder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 引擎服务
 */
public final class CoreService {

    private static final String TAG = "CoreService";
    static final int STATUS_IDLE = 0;
    static final int STATUS_BUSY = 1;
    private static final int SUCCESS = 0;
    /**
     * Holds at most one pending assignment because its capacity is 1. offer returns false while a
     * record, redo, replay or synth assignment still sits here, and that is how a second start is
     * refused: with error 900000, or for redo without a listener error. In this class the slot is
     * emptied only by pollAssignment.
     */
    LinkedBlockingQueue<Assignment> assignmentQueue = new LinkedBlockingQueue<>(1);
    Application application;
    File recordDir;
    /**
     * A cached pool reuses an idle thread or creates a new one for each submit, so submitted tasks
     * do not queue behind one another here. The one-at-a-time rule comes from assignmentQueue, not
     * from this pool.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Index into the array from Thread.getStackTrace that selects which frame's class, file, line
     * and method name go into the log lines built throughout this class. Changing it shifts every
     * such log entry to a different frame.
     */
    int medStackIndex = 2;
    /**
     * Set by the latest recordStart: altRecorder when an interceptor with a non-null first value
     * is given, otherwise defaultRecorder. setRecorder can also replace it. It stays null until
     * one of these runs, and until then setOnRecordStateListener does nothing.
     */
    Recorder recorder;
    /**
     * Both recorder instances are created once with the service and reused by every recording
     * rather than built per call.
     */
    private AIRecorder defaultRecorder = new AIRecorder();
    private FileRecorder altRecorder = new FileRecorder();
    CoreImpl miniCore = new CoreImpl();
    /**
     * Receives the calls this class does not implement itself: resource init, stopping record,
     * replay and synth, native resource listing and download, serial registration and device id
     * lookup.
     */
    CoreExecutor coreDelegate = new CoreExecutor();
    private Context context;
    /**
     * Volatile so a value set under the lock in getSerialNumber is visible to other threads. Once
     * it is non-null, it is returned without touching disk or registering again.
     */
    private volatile String serialNumber;                           // 序列号
    private NetworkReceiver networkReceiver;
    /**
     * Guards registerReceiver so the network receiver is registered with the Application at most
     * once.
     */
    private boolean receiverRegistered;
    /**
     * recordRedo does nothing while this is null, so a redo needs an earlier request that set it
     * through setLastTokenId.
     */
    private byte[] lastTokenId;
    /**
     * Request reused as the parameters of a redo assignment built by recordRedo.
     */
    private SingleRequest lastLaunchParam;
    private Object lastCnWord;
    /**
     * Passed to the recorder's setWaitOnStop at every recordStart, so a change takes effect from
     * the next recording.
     */
    private boolean synchronizedStop;
    /**
     * Last known network type. It is filled by initNet and setNetState, and lazily by getNetState
     * while it is still null.
     */
    private NetworkReceiver.NetworkType netState;
    private EngineConfig mConfig;
    /**
     * One-slot hand-off between getSerialNumber, which puts the registered serial here (or "" when
     * registration gave null), and an offline recordStart, which waits on it. It stays null until
     * getSerialNumber first reaches the registration path, and recordStart skips the wait while it
     * is null.
     */
    private LinkedBlockingQueue<String> serialWaitQueue;
    /**
     * When non-null, getDeviceId returns this instead of asking the delegate.
     */
    private String cachedDeviceId;

    /**
     * Private so the only instance is the one InstanceHolder creates, reached through getInstance.
     */
    private CoreService() {
    }

    public boolean isSynchronizedStop() {
        return synchronizedStop;
    }

    public void setSynchronizedStop(boolean synchronizedStop) {
        this.synchronizedStop = synchronizedStop;
    }

    /**
     * Derives the network type from ConnectivityManager when no value is stored. With no
     * Application, or with no active network, it returns UNKNOWN without storing it, so a later
     * call checks again. Wi-Fi and mobile are stored and returned. For any other network type
     * nothing is stored and the null field is returned.
     */
    public NetworkReceiver.NetworkType getNetState() {
        if (netState == null) {
            if (application == null) {
                return NetworkReceiver.NetworkType.UNKNOWN;
            } else {
                ConnectivityManager connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    return NetworkReceiver.NetworkType.UNKNOWN;
                }

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return netState = NetworkReceiver.NetworkType.WIFI;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return netState = NetworkReceiver.NetworkType.MOBILE;
                }
            }
        }
        return netState;
    }

    /**
     * Also used by initNet. A value set here overrides the lazy lookup in getNetState until it is
     * replaced.
     */
    final void setNetState(NetworkReceiver.NetworkType netState) {
        this.netState = netState;
    }

    /**
     * Fetches the EngineConfig singleton on first use and keeps the reference, so later calls read
     * the same config object.
     */
    public EngineConfig getConfig() {
        if (mConfig == null) {
            mConfig = EngineConfig.getInstance();
        }
        return mConfig;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    public void setRecorder(Recorder recorder) {
        this.recorder = recorder;
    }

    /**
     * InstanceHolder's static field is initialized when this method first touches the holder
     * class. JVM class initialization therefore creates the instance lazily and exactly once.
     */
    public static CoreService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps the improve-score switch onto the config's cloud flag.
     */
    public void setImproveScore(boolean improve) {
        getConfig().setCloudEnabled(improve);
    }

    /**
     * Attaches the listener to whichever recorder is current. recordStart calls this after
     * choosing the recorder, so the listener lands on the one that will record. A null recorder
     * makes this a no-op, and a null listener is passed to the recorder as given.
     */
    public void setOnRecordStateListener(RecordListener listener) {
        if (recorder == null) {
            return;
        }
        recorder.setListener(listener);
    }

    public Object getLastCnWord() {
        return lastCnWord;
    }

    public void setLastCnWord(Object lastCnWord) {
        this.lastCnWord = lastCnWord;
    }

    public byte[] getLastTokenId() {
        return lastTokenId;
    }

    public void setLastTokenId(byte[] lastTokenId) {
        this.lastTokenId = lastTokenId;
    }

    public SingleRequest getLastLaunchParam() {
        return lastLaunchParam;
    }

    public void setLastLaunchParam(SingleRequest lastLaunchParam) {
        this.lastLaunchParam = lastLaunchParam;
    }

    /**
     * Logs the caller frame that offered the assignment, then tries to place the assignment in the
     * one-slot queue. The boolean is the queue's offer result: false when another assignment still
     * holds the slot. Callers then report the error and finish or release the new assignment
     * themselves.
     */
    private boolean offerAssignment(final Assignment assignment) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + assignment + " offered." ;
        Logger.info(null, method + astl + msg);
        return assignmentQueue.offer(assignment);
    }

    /**
     * Frees the assignment slot so the next start call can succeed. The removed assignment, or
     * null when the slot was already empty, is only logged, not finished here. The method is
     * package-visible, so other classes in this package can release the slot.
     */
    final void pollAssignment() {
        Assignment polled = assignmentQueue.poll();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + polled + " polled." ;
        Logger.info(null, method + astl + msg);
    }

    /**
     * Looks at the pending assignment without removing it; returns null when the slot is empty.
     */
    public Assignment peekAssignment() {
        return assignmentQueue.peek();
    }

    /**
     * Sets netState eagerly during initCore: Wi-Fi or mobile when the active network is of that
     * type, UNKNOWN when there is no active network. Other network types leave the previous value
     * in place.
     */
    private void initNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager
                .getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                setNetState(NetworkReceiver.NetworkType.WIFI);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                setNetState(NetworkReceiver.NetworkType.MOBILE);
            }
        } else {
            setNetState(NetworkReceiver.NetworkType.UNKNOWN);
        }
    }

    /**
     * Stores the context and the Application, points the log root at the app's base directory,
     * then starts SdkInitTask with the cloud flag and ConfigLoadThread. The fields are assigned
     * before the threads start because ConfigLoadThread reads application to locate its config
     * file. The method returns without waiting for either thread.
     */
    private void initSDK(Context context, boolean enabledCloud) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        application = (Application) context.getApplicationContext();
        this.context = context;
        // Set before either thread starts, so log paths used by the background work resolve under
        // the app's base directory.
        LogConfig.rootPath = FileUtils2.getBaseDir(application).getAbsolutePath();

        Thread sdkInit = new Thread(new SdkInitTask(this, enabledCloud));
        sdkInit.start();

        new ConfigLoadThread().start();
    }

    /**
     * Resource setup is done entirely by the delegate. initCore calls this after initSDK has
     * stored the Application.
     */
    private void initRes(Context context, RequestAssignment param) {
        coreDelegate.initRes(context, param);
    }

    /**
     * Acts only on API 23 and later, where runtime permissions exist. Offline requests ask for
     * RECORD_AUDIO with request code 0. Online requests also ask for READ_PHONE_STATE, with
     * request code 1. A request can only be issued when the context is an Activity; with any other
     * context, missing permissions are not requested. The method does not wait for the user's
     * answer.
     */
    private void checkPermission(Context context, RequestAssignment requestAssignment) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (requestAssignment.isOffline()) {
                if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
                    }
                }
            } else {
                List<String> needPermissionList = new ArrayList<>();
                if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
                    needPermissionList.add(Manifest.permission.RECORD_AUDIO);
                }
                if (PackageManager.PERMISSION_DENIED == context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
                    needPermissionList.add(Manifest.permission.READ_PHONE_STATE);
                }
                // No request is made when both permissions are already granted.
                if (!needPermissionList.isEmpty() && context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.requestPermissions(needPermissionList.toArray(new String[needPermissionList.size()]), 1);
                }
            }
        }
    }

    /**
     * 创建引擎
     *
     * @param context  上下文对象
     * @param param 请求参数
     * @param listener 创建流程事件回调
     * @see RequestAssignment#isOffline()
     */
    public void initCore(final Context context, final RequestAssignment param,
                         final OnCreateProcessListener listener) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // Each check throws IllegalParameterException with its own code: 912010 for context,
        // 912011 for param, 912012 for listener. The throw comes before any state changes, so a
        // null argument aborts initCore with nothing started.
        assertEmptyParameters(context, ErrorCodes.findError(912010, 2));

        assertEmptyParameters(param, ErrorCodes.findError(912011, 2));

        assertEmptyParameters(listener, ErrorCodes.findError(912012, 2));

        // 权限检查
        checkPermission(context, param);

        // 初始化网络状态
        initNet(context);

        // 初始化SDK
        if (param.isOffline()) {
            // Cloud use is the opposite of offline: an offline request starts the SDK with cloud
            // disabled, an online one with it enabled.
            initSDK(context, false);
        } else {
            initSDK(context, true);
        }

        // Runs after initSDK so the delegate sees the Application stored there.
        initRes(context, param);

        int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
        String method2 = clazz + "." + elements[medStackIndex].getMethodName();
        String astl2 = "(" + file + ":" + line2 + ")";
        String msg2 = " load engine task submitted.";
        Logger.info(null, method2 + astl2 + msg2);

        // Engine loading runs on the pool and initCore returns at once. The request, the listener
        // and the caller's class, method and file names are handed to EngineLoadRunnable.
        executor.submit(new EngineLoadRunnable(this, context, param, listener, clazz,
                elements[medStackIndex].getMethodName(), file));
    }

    /**
     * 开始录音并评测
     *  @param context  上下文对象
     * @param engine   评测期间使用的引擎
     * @param request  请求参数
     * @param listener 启动流程事件回调
     *
     */
    public void recordStart(final Context context, Engine engine, SingleRequest request,
                            final OnLaunchProcessListener listener) {
        // All convenience overloads end in the seven-argument recordStart. Duration 0 means the
        // maximum length is estimated from the reference text. A null interceptor selects the
        // default recorder, and a null record listener is set on the recorder as given.
        recordStart(context, engine, 0, request, listener, null, null);
    }

    /**
     * 开始录音并评测
     * @param context     上下文对象
     * @param engine      评测期间使用的引擎
     * @param request     请求参数
     * @param listener    启动流程事件回调
     * @param interceptor 拦截器
     */
    public void recordStart(final Context context, Engine engine, SingleRequest request,
                            final OnLaunchProcessListener listener, StringPair interceptor) {
        recordStart(context, engine, 0, request, listener, null, interceptor);
    }

    /**
     * 开始录音并评测
     *  @param context  上下文对象
     * @param engine   评测期间使用的引擎
     * @param request  请求参数
     * @param listener 启动流程事件回调
     * @param recListener 录音回调
     *
     */
    public void recordStart(final Context context, Engine engine, SingleRequest request,
                            final OnLaunchProcessListener listener, RecordListener recListener) {
        recordStart(context, engine, 0, request, listener,recListener, null);
    }

    /**
     * 开始录音并评测
     *  @param context  上下文对象
     * @param engine   评测期间使用的引擎
     * @param duration 录音最长时长(单位：ms)
     * @param request  请求参数
     * @param listener 启动流程事件回调
     *
     */
    public void recordStart(final Context context, Engine engine, long duration,
                            final SingleRequest request, final OnLaunchProcessListener listener) {
        recordStart(context, engine, duration, request, listener, null, null);
    }

    /**
     * 开始录音并评测
     *  @param context     上下文对象
     * @param engine      评测期间使用的引擎
     * @param duration    录音最长时长(单位：ms)
     * @param request     请求参数
     * @param listener    启动流程事件回调
     * @param interceptor 拦截器
     *
     */
    public void recordStart(final Context context, Engine engine, long duration,
                            final SingleRequest request, final OnLaunchProcessListener listener,
                            StringPair interceptor) {
        recordStart(context, engine, duration, request, listener, null, interceptor);
    }

    /**
     * 开始录音并评测
     *  @param context  上下文对象
     * @param engine   评测期间使用的引擎
     * @param duration 录音最长时长(单位：ms)
     * @param request  请求参数
     * @param listener 启动流程事件回调
     * @param recListener 录音回调
     *
     */
    public void recordStart(final Context context, Engine engine, long duration,
                            final SingleRequest request, final OnLaunchProcessListener listener,
                            RecordListener recListener) {
        recordStart(context, engine, duration, request, listener, recListener, null);
    }

    /**
     * 开始录音并评测
     *  @param context     上下文对象
     * @param engine      评测期间使用的引擎
     * @param duration    录音最长时长(单位：ms)
     * @param request     请求参数
     * @param listener    启动流程事件回调
     * @param recListener 录音回调
     * @param interceptor 拦截器
     */
    public void recordStart(final Context context, Engine engine, long duration,
                            final SingleRequest request, final OnLaunchProcessListener listener,
                            RecordListener recListener, StringPair interceptor) {
        // Validates the arguments, waits briefly for a serial number when the engine is offline,
        // picks a recorder and a maximum duration, then queues a score assignment and submits
        // RecordAssignmentTask. Null arguments throw; every other failure is reported through
        // listener.onError.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // Null checks throw IllegalParameterException with codes 922010 to 922013, for context,
        // engine, request and listener in that order; the first null one wins.
        assertEmptyParameters(context, ErrorCodes.findError(922010, 2));

        assertEmptyParameters(engine, ErrorCodes.findError(922011, 2));

        assertEmptyParameters(request, ErrorCodes.findError(922012, 2));

        assertEmptyParameters(listener, ErrorCodes.findError(922013, 2));

        // 获取序列号
        if (!engine.isOnline() && getSerialNumber(context) == null && serialWaitQueue != null) {
            // Reached for an offline engine when getSerialNumber returned null and the hand-off
            // queue exists. poll consumes any value already in the one-slot queue, including the
            // "" a failed registration puts there. When the slot is empty, poll blocks for up to
            // 15000 ms. An interrupt is printed and the start continues without a serial.
            try {
                serialWaitQueue.poll(15000, TimeUnit.MILLISECONDS);  // 等待有序列号或超时
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // An invalid engine is reported with 922014 and nothing is queued, so the assignment slot
        // is left untouched.
        if (!engine.isValid()) {
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = " engine invalid, record cannot start.";
            Logger.info(null, method2 + astl2 + msg2);
            listener.onError(922014, ErrorCodes.findError(922014, 2));
            return;
        }

        // Long.MAX_VALUE means no length limit. The limit stays at this value on the interceptor
        // path, and when duration is 0 with no reference text.
        long max = Long.MAX_VALUE;
        // A non-null first value in the interceptor switches to the file recorder. This path skips
        // the duration estimate and onBeforeLaunch, so the listener is not told a maximum length.
        if (interceptor != null && interceptor.getFirst() != null) {
            recorder = altRecorder;
        } else {
            String refText = request.getText();
            if (duration == 0) {
                if (refText != null) {
                    // With duration 0, the limit is 600 ms per counted word plus 2000 ms: a text
                    // counted as 5 words gives 5 * 600 + 2000 = 5000 ms. A non-zero duration is
                    // used as given.
                    int counts = ChineseTextUtil.estimateWordCount(refText);
                    // 按每字0.6s估算录音时长，另加2s
                    max = counts * 600L + 2000L;
                }
            } else {
                max = duration;
            }
            // Tells the listener the computed limit before the assignment exists. The auto-stop
            // setting only adds a logcat line here.
            listener.onBeforeLaunch(max);
            if (getConfig().isAutoStop()) {
                android.util.Log.d("CoreService", "record duration callback " + max + "ms");
            }
            recorder = defaultRecorder;
        }
        // 设置录音回调监听器
        setOnRecordStateListener(recListener);
        // The assignment carries the engine, request, creation time and maximum length. The
        // listener and the chosen recorder are attached before offering, so the task sees them
        // from the start.
        final Assignment assignm = new Assignment(AssignType.score, engine, request,
                new Date(), max);
        assignm.setLaunchListener(listener);
        // Applies the current synchronizedStop setting to the recorder just chosen.
        recorder.setWaitOnStop(synchronizedStop);
        assignm.setRecorder(recorder);
        android.util.Log.d("CoreService", "create assignment " + assignm);
        if (offerAssignment(assignm)) {
            if (EngineConfig.getInstance().isAutoStop()) {
                android.util.Log.d("CoreService", "submit score assignment " + assignm);
            }
            // The timer is started only after the slot was won, so a refused assignment never
            // starts one.
            assignm.initTimer();
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = "record assignment task submitted, assignment is " + assignm;
            Logger.info(null, method2 + astl2 + msg2);
            // The task receives the assignment, engine, caller frame names, context, request,
            // listener and interceptor. The slot stays occupied until pollAssignment frees it.
            executor.submit(new RecordAssignmentTask
                    (this, assignm, engine, clazz, elements[medStackIndex].getMethodName(), file, context, request, listener, interceptor));
        } else {
            if (EngineConfig.getInstance().isAutoStop()) {
                android.util.Log.e("CoreService", "record assignment offer failed! assignment in "
                        + assignmentQueue.peek() + " engine " + engine.isRunning()
                        + " recorder " + recorder.isRecording());
            }
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = " assignment offer failed, record cannot start.";
            Logger.warn(null, method2 + astl2 + msg2);
            // Slot busy: the listener gets 900000 and the new assignment is finished at once. The
            // assignment already in the slot is left alone.
            listener.onError(900000, ErrorCodes.findError(900000, 2));
            assignm.finish();
        }
    }

    /**
     * Repeats the last request, but only once lastTokenId is set; otherwise it returns without any
     * callback. The redo assignment uses getLastLaunchParam as its request and is queued like any
     * other. On a busy slot it is finished with no listener error, unlike in recordStart.
     */
    public void recordRedo(final Context context, Engine engine,
                            final OnLaunchProcessListener listener) {
        if (getLastTokenId() == null) {
            return;
        }
        final Assignment assignmentForRedo = new Assignment(AssignType.redo, engine, getLastLaunchParam());
        assignmentForRedo.setLaunchListener(listener);
        if (offerAssignment(assignmentForRedo)) {
            if (EngineConfig.getInstance().isAutoStop()) {
                android.util.Log.d("CoreService", "submit redo assignment " + assignmentForRedo);
            }
            executor.submit(new RedoRecordTask(this, assignmentForRedo, engine, context, engine, listener));
        } else {
            if (EngineConfig.getInstance().isAutoStop()) {
                android.util.Log.e("CoreService", "redo assignment offer failed! assignment in "
                        + assignmentQueue.peek() + " engine " + engine.isRunning()
                        + " recorder " + recorder.isRecording());
            }
            assignmentForRedo.finish();
        }
    }

    /**
     * 停止录音评测
     *
     * @param engine 评测使用的引擎
     * @return 停止结果，-1表示失败
     */
    public int recordStop(Engine engine) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // 停止录音操作
        int ret = coreDelegate.recordStop(engine);
        // The delegate returns -1 on failure. That case is logged, and the value is returned to
        // the caller unchanged, as is any other code.
        if (-1 == ret) {
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = " record stop failed, engine is " + engine;
            Logger.warn(null, method2 + astl2 + msg2);
            android.util.Log.e(TAG, "record stop failed");
        }

        return ret;
    }

    /**
     * Replays the file held in the recordDir field. When that field is null, the File overload
     * throws IllegalParameterException with 940011.
     */
    public void replayStart(Context context, final MediaController controller) {
        replayStart(context, recordDir, controller);
    }

    /**
     * Builds savePath/name.mp3, or root/record/name.mp3 when no save path is configured; for
     * example, name "abc" with no save path gives root/record/abc.mp3. An empty name, an empty
     * path or a missing directory return silently with no controller callback. A missing file
     * inside an existing directory is reported by the File overload with 940013.
     */
    public void replayStart(Context context, String name, MediaController controller) {
        if (name == null || "".equals(name)) {
            return;
        }
        String filePath = (getConfig().getSavePath());
        String fileName = name + ".mp3";
        if (filePath == null) {
            // Falls back to a "record" folder under the app root path.
            filePath = FileUtils2.getRootPath(context) + File.separator + "record";
        }
        if (filePath == null || "".equals(filePath)) {
            return;
        }
        File dir = new File(filePath);
        if (!dir.exists()) {
            return;
        }
        File file = new File(dir, fileName);
        replayStart(context, file, controller);
    }

    /**
     * 开始回放
     *
     * @param context    上下文对象
     * @param fromFile   可编码mp3文件
     * @param controller 用于显示播放状态的控制器
     */
    public void replayStart(Context context, File fromFile,
                             final MediaController controller) {
        // Validates the arguments, checks that the file exists, then queues a play assignment with
        // no time limit and submits ReplayTask. The play assignment carries no engine or request,
        // only the controller as its sound listener.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        assertEmptyParameters(context, ErrorCodes.findError(940010, 2));
        assertEmptyParameters(fromFile, ErrorCodes.findError(940011, 2));
        assertEmptyParameters(controller, ErrorCodes.findError(940012, 2));

        // A missing file is reported through the controller with 940013 before any assignment is
        // created.
        if (!fromFile.exists()) {
            int lines = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String methods = clazz + "." + elements[medStackIndex].getMethodName();
            String astls = "(" + file + ":" + lines + ")";
            String msgs = " replay assignment audio file not exist! replay cannot start.";
            Logger.warn(null, methods + astls + msgs);
            controller.onError(940013, ErrorCodes.findError(940013, 2));
            return;
        }
        final Assignment assignment = new Assignment(AssignType.play, new Date(), Long.MAX_VALUE);
        assignment.setSoundListener(controller);
        if (EngineConfig.getInstance().isAutoStop()) {
            android.util.Log.d("CoreService", "create replay assignment " + assignment);
        }
        if (offerAssignment(assignment)) {
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = " replay assignment task submitted.";
            Logger.info(null, method2 + astl2 + msg2);
            executor.submit(new ReplayTask(this, assignment, clazz, elements[medStackIndex].getMethodName(), file, context, fromFile, controller));
        } else {
            if (EngineConfig.getInstance().isAutoStop()) {
                android.util.Log.e("CoreService", "replay assignment offer failed! assignment in " + assignmentQueue.peek());
            }
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = " replay assignment offer failed, replay cannot start.";
            Logger.error(null, method2 + astl2 + msg2);
            controller.onError(900000, ErrorCodes.findError(900000, 2));
            // A refused replay assignment is released here, while the record and synth paths call
            // finish on theirs.
            assignment.release();
        }
    }

    /**
     * 停止回放
     *
     * @return 停止结果，-1表示失败
     */
    public int replayStop() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // 停止回放录音
        int ret = coreDelegate.replayStop();
        // A -1 from the delegate marks a failed stop and is only logged; every code is returned to
        // the caller.
        if (-1 == ret) {
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = " replay stop failed." ;
            Logger.warn(null, method2 + astl2 + msg2);
        }
        return ret;
    }

    /**
     * Defaults the duration to -1 and the interceptor to null. The duration goes unchanged into
     * the syn assignment, unlike recordStart, where 0 triggers an estimate.
     */
    public void synthStart(Context context, Engine engine, SingleRequest request,
                           OnSyntheProcessListener listener) {
        synthStart(context, engine, -1, request, listener);
    }

    public void synthStart(Context context, Engine engine, long duration,
                           SingleRequest request, OnSyntheProcessListener listener) {
        synthStart(context, engine, duration, request, listener, null);
    }

    /**
     * Follows the same shape as recordStart without the recorder. Null arguments throw with 932010
     * to 932013, and an invalid engine is rejected with 932014 through the listener. Otherwise a
     * syn assignment is queued and SynthTask submitted; when the slot is busy, the listener gets
     * 900000 and the assignment is finished.
     */
    public void synthStart(final Context context, final Engine engine,
                           long duration, final SingleRequest request,
                           final OnSyntheProcessListener listener, StringPair interceptor) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        assertEmptyParameters(context, ErrorCodes.findError(932010, 2));

        assertEmptyParameters(engine, ErrorCodes.findError(932011, 2));

        assertEmptyParameters(request, ErrorCodes.findError(932012, 2));

        assertEmptyParameters(listener, ErrorCodes.findError(932013, 2));

        if (!engine.isValid()) {
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = "  engine invalid, syn cannot start.";
            Logger.error(null, method2 + astl2 + msg2);
            listener.onError(932014, ErrorCodes.findError(932014, 2));
            return;
        }
        final Assignment assignment = new Assignment(AssignType.syn, engine, request, new Date(),
                duration);
        assignment.setSyntheListener(listener);
        android.util.Log.d("CoreService", "create synth assignment " + assignment);
        if (offerAssignment(assignment)) {
            if (EngineConfig.getInstance().isAutoStop()) {
                android.util.Log.d("CoreService", "submit syn assignment " + assignment);
            }
            // The timer starts only once the assignment holds the slot.
            assignment.initTimer();
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = "  syn assignment task submitted.";
            Logger.info(null, method2 + astl2 + msg2);
            executor.submit(new SynthTask(this, assignment, clazz, elements[medStackIndex].getMethodName(), file, context, engine,
                    request, listener, interceptor));
        } else {
            android.util.Log.e("CoreService", "synth assignment offer failed");
            int line2 = Thread.currentThread().getStackTrace()[medStackIndex].getLineNumber();
            String method2 = clazz + "." + elements[medStackIndex].getMethodName();
            String astl2 = "(" + file + ":" + line2 + ")";
            String msg2 = "  synth assignment offer failed, syn cannot start.";
            Logger.error(null, method2 + astl2 + msg2);
            listener.onError(900000, ErrorCodes.findError(900000, 2));
            assignment.finish();
        }
    }

    /**
     * 停止语音合成
     *
     * @param engine 合成使用的引擎
     * @return 停止结果
     */
    public int synthStop(final Engine engine) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // Returns the delegate's code unchanged, with no check of its value here.
        int code = coreDelegate.synthStop(engine);
        return code;
    }

    /***
     * 返回本地资源列表
     * @return List{@link CoreResource}
     * @throws Exception
     */
    public List<CoreResource> getNativeEntityList() throws Exception {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // The delegate builds the list; any exception it throws reaches the caller, as the throws
        // clause allows.
        return coreDelegate.getNativeEntityList();
    }

    /***
     * 获得指定文件资源
     * @param resource 需要获取的文件资源信息，参考{@link CoreResource}
     * @param nativeDownloadListener 下载监听
     * @return 文件下载后信息
     * @throws Exception
     */
    public CoreResource getNativeEntity(CoreResource resource,
                                         OnNativeDownloadListener nativeDownloadListener)
            throws Exception {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // The lookup is delegated with the listener passed through; exceptions propagate to the
        // caller.
        return coreDelegate.getNativeEntity(resource, nativeDownloadListener);
    }

    /***
     * 获取SDK版本
     * @return SDK版本号
     */
    public String getSdkVersion() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // Combines the engine-reported version with two fixed parts using "%s#%s.%s": a base of
        // "2.1.0" gives "2.1.0#1.0.17". When the engine's version cannot be read, the base is null
        // and the result becomes "null#1.0.17".
        String baseVer = getCommonSDKVersion();
        final String NATIVE_VERSION = "1.0";
        String nativeVer = NATIVE_VERSION;
        final String FULL_VERSION_TEMP = "%s#%s.%s";
        String bcVersion = "17";
        String fullVersion = String.format(FULL_VERSION_TEMP,
                baseVer, nativeVer, bcVersion);
        return fullVersion;
    }

    /**
     * The checks run on the caller's thread. Null arguments throw IllegalParameterException, and a
     * missing app key or secret key throws ActivationException, all before any work is submitted.
     * Activation itself runs in ActivationTask on the pool, and this method returns without
     * waiting for it.
     */
    public synchronized void accessActivation(Context context, ActivationCallback callback) {
        if (context == null || callback == null) {
            throw new IllegalParameterException("Context or ActivationCallback null.", null);
        }

        if (getConfig().getAppKey() == null) {
            throw new ActivationException("ak is null.");
        }

        if (getConfig().getSecretKey() == null) {
            throw new ActivationException("sk is null.");
        }

        executor.submit(new ActivationTask(this, context, callback));
    }

    /**
     * Resolves the serial number in three steps: the cached field, then a "serial_number" file
     * under the app root path, then registration through the delegate. The method is synchronized,
     * so two callers never register at the same time, and a non-null result is cached for later
     * callers.
     */
    public synchronized String getSerialNumber(Context context) {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String clazz = elements[medStackIndex].getClassName();
        String file = elements[medStackIndex].getFileName();
        int line = elements[medStackIndex].getLineNumber();
        String method = clazz + "." + elements[medStackIndex].getMethodName();
        String astl = "(" + file + ":" + line + ")";
        String msg = " " + elements[medStackIndex].getMethodName() + " invokes." ;
        Logger.debug(null, method + astl + msg);

        // A null context falls back to the Application stored by initSDK; before initCore has run,
        // that is null too.
        if (context == null) {
            context = (Application) application;
        }
        if (serialNumber != null) {
            return serialNumber;
        }

        File serialNumFile = null;
        try {
            // If the root path cannot be built, the NullPointerException is printed, the file
            // lookup is skipped, and the method goes straight to registration.
            serialNumFile = new File(FileUtils2.getRootPath(context), "serial_number");
        } catch (NullPointerException npe){
            npe.printStackTrace();
        }
        if (serialNumFile != null && serialNumFile.exists()) {
            try {
                // The file's text becomes the serial. If reading fails, the field stays null and
                // null is returned without registering, so the next call tries the file again.
                serialNumber = FileUtils2.readTextFile(serialNumFile);
            } catch (IOException e) {                                       // 读取文件异常
            }
            return serialNumber;
        }

        // The hand-off queue is created on the first registration, which is why recordStart cannot
        // wait before this method has reached this point once.
        if (serialWaitQueue == null) {
            serialWaitQueue = new LinkedBlockingQueue<>(1);
        }
        // Emptied first so the offer below finds a free slot and a waiting recordStart sees only
        // this attempt's result.
        serialWaitQueue.clear();
        serialNumber = registerSerialNumber(context);
        try {
            // The queue does not accept null, so a failed registration is signalled with "".
            // Either way, a waiting recordStart is woken.
            serialWaitQueue.offer(serialNumber == null ? "" : serialNumber, 1000, TimeUnit.MILLISECONDS);
            if (serialNumber != null) {
                // Only a non-null serial is written to the file, so a failed registration is
                // retried on the next call instead of being read back from disk.
                FileUtils2.writeString(serialNumFile, serialNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialNumber;
    }

    /**
     * Asynchronous variant: PhoneticTask runs on the pool with the text and the callback, and this
     * method returns immediately.
     */
    public void getChinesePhonetic(String datatext, PhoneticCallback listener) {
        executor.submit(new PhoneticTask(this, listener, datatext));
    }

    /**
     * Synchronous variant backed by the V2 converter; it blocks the calling thread until the
     * pinyin is ready.
     */
    public String getChinesePhonetic(String cnWord) {
        String pre = getChinesePhonetic_V2(cnWord);
        return pre;
    }

    /**
     * Runs CnWordPinyinTaskV1 on the pool and blocks on its result. Null or empty input returns
     * null before anything is submitted. If the task fails or the wait is interrupted, the local
     * jpinyin conversion is used instead.
     */
    private String getChinesePhonetic_V1(String cnWord) {
        if (cnWord == null || "".equals(cnWord)) {
            return null;
        }
        Future<String> future = executor.submit(new CnWordPinyinTaskV1(this, cnWord));
        try {
            return future.get();
        } catch (Exception e) {
            String py = null;
            try {
                // Whitespace is stripped, syllables are joined with single spaces and tones become
                // digits, so "中 国" gives "zhong1 guo2". A PinyinException yields null.
                py = PinyinHelper.convertToPinyinString(cnWord.replaceAll("\\s", ""), " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException pe) {
                pe.printStackTrace();
                return null;
            }
            return py;
        }
    }

    /**
     * Same flow as the V1 converter, but with CnWordPinyinTaskV2 as the primary source and the
     * same jpinyin fallback on any failure.
     */
    private String getChinesePhonetic_V2(String cnWord) {
        if (cnWord == null || "".equals(cnWord)) {
            return null;
        }
        Future<String> future = executor.submit(new CnWordPinyinTaskV2(this, cnWord));
        try {
            return future.get();
        } catch (Exception e) {
            String py = null;
            try {
                py = PinyinHelper.convertToPinyinString(cnWord.replaceAll("\\s", ""), " ", PinyinFormat.WITH_TONE_NUMBER);
            } catch (PinyinException pe) {
                pe.printStackTrace();
                return null;
            }
            return py;
        }
    }

    /**
     * Registration is done by the delegate; getSerialNumber treats a null return as failure.
     */
    private String registerSerialNumber(Context context) {
        return coreDelegate.registerSerialNumber(context);
    }

    /**
     * Registers the connectivity receiver with the Application, with this service behind its
     * listener. It does nothing before initSDK has set application, or after a successful
     * registration. The context parameter is not read.
     */
    void registerReceiver(Context context) {
        if (!receiverRegistered && application != null) {
            networkReceiver = new NetworkReceiver();
            networkReceiver.setListener(new NetworkStateListener(this));
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            application.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Called from finalize to undo the registration with the Application.
     */
    private void unregisterReceiver() {
        if (application != null) {
            application.unregisterReceiver(networkReceiver);
            networkReceiver.abortBroadcast();
        }
    }

    /**
     * Walks the log directory, whose subfolders are named by date in yyyyMMdd form. Folders at
     * least 7 days old are deleted along with their files. Folders older than 1 day are uploaded
     * by HTTP PUT and then deleted, but only when LogConfig enables logging. Newer folders are
     * kept. Names that do not parse as dates are printed and skipped.
     */
    private class LogUploadThread extends Thread {
        @Override
        public void run() {
            File logDir = FileUtils2.getLogDir(application);
            String[] subPath = logDir.list();
            if (subPath == null) {
                return;
            }
            for (int i = 0; i < subPath.length; i++) {
                // Age is measured from midnight of the folder's date in the device's time zone.
                // Checked at 10:00, the previous day's folder is 34 hours old and gets uploaded,
                // while today's folder is under 24 hours old and is kept.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
                long current = System.currentTimeMillis();
                try {
                    long time = sdf.parse(subPath[i]).getTime();
                    long deltaTimeMs = current - time;
                    // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int, so the product
                    // does not overflow before it is compared with the long.
                    if (deltaTimeMs >= 7*24*60*60*1000) {       // 超过7天的文件删除
                        File rmDir = new File(logDir, subPath[i]);
                        if (rmDir.isDirectory()) {
                            File[] toBeDelFiles = rmDir.listFiles();
                            for (File toBeDelFile : toBeDelFiles) {
                                toBeDelFile.delete();
                            }
                        }
                        rmDir.delete();
                    } else if (deltaTimeMs > 24*60*60*1000) {           // 超过1天在开启日志后上传
                        // Covers ages above 24*60*60*1000 = 86,400,000 ms and below 7 days. With
                        // logging disabled the folder is kept, and a later run may find it old
                        // enough to delete.
                        android.util.Log.d(TAG, "隔天的日志文件：" + subPath[i]);
                        if (!LogConfig.logEnabled) {
                            continue;
                        }
                        try {
                            File logTextFile = null;
                            File fileDir = new File(logDir, subPath[i]);
                            // The file sent is date/date.log inside the folder. A non-directory
                            // entry gets no file and is deleted below instead of uploaded.
                            if (fileDir.isDirectory()) {
                                String logFileName = subPath[i] + ".log";
                                logTextFile = new File(fileDir, logFileName);
                            }
                            InputStream inputStream = null;
                            if (logTextFile != null) {
                                inputStream = new FileInputStream(logTextFile);
                                android.util.Log.d(TAG, "日志文件：" + logTextFile.getAbsolutePath() + " " + inputStream.available());
                            } else {
                                fileDir.delete();
                                continue;
                            }
                            String ak = getConfig().getAppKey();
                            String deviceId = getDeviceId(application);
                            // The upload name follows appKey-date-android-deviceId.log, and the
                            // app key and date also form part of the target path.
                            String uploadFileName = ak + "-" + subPath[i] + "-android" + "-" + deviceId + ".log";
                            URL url = new URL(com.bytedance.ttnet.c.c.redirect("http://203.0.113.10/sdk-log/" + ak + "/" + subPath[i] + "/" + uploadFileName));
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("PUT");
                            conn.setRequestProperty("Content-Type", "text/plain");
                            conn.setDoOutput(true);
                            OutputStream output = conn.getOutputStream();
                            byte[] buffer = new byte[1024];
                            int len;
                            // Streams the log in 1 KB chunks into the request body.
                            while ((len = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, len);
                                output.flush();
                            }
                            // 删除上传后的文件
                            File[] toBeDelFiles = fileDir.listFiles();
                            // The folder is removed once the body is written and before the server
                            // response is read. Exceptions in this block are swallowed, so a
                            // failure before this point leaves the folder for a later run.
                            for (File toBeDelFile : toBeDelFiles) {
                                toBeDelFile.delete();
                            }
                            fileDir.delete();
                            // Reading the response body completes the HTTP exchange before the
                            // connection is closed.
                            InputStreamReader isReader = new InputStreamReader(conn.getInputStream(), "UTF8");
                            BufferedReader reader = new BufferedReader(isReader);
                            StringBuilder sb = new StringBuilder();
                            String s;
                            while ((s = reader.readLine()) != null) {
                                sb.append(s);
                            }
                            output.close();
                            conn.disconnect();
                        } catch (Exception e) {
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns cachedDeviceId when set, otherwise the delegate's answer. Any Throwable from the
     * delegate is printed and turned into null.
     */
    public String getDeviceId(Context context) {
        try {
            if (cachedDeviceId != null) {
                return cachedDeviceId;
            }
            return coreDelegate.getDeviceId(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks the native engine for its information through optEngine with a 512-byte buffer, then
     * reads the "version" key from the JSON text. new String decodes all 512 bytes, and trim
     * strips the trailing zero bytes because they count as whitespace for trim. Malformed JSON or
     * a missing key gives null.
     */
    private String getCommonSDKVersion() {
        String ver = "";
        byte[] sdkver_json = new byte[512];
        int len = sdkver_json.length;
        EngineApi.optEngine(null, EngineApi.SOURCE_MIC, sdkver_json, len);
        String sdkver = new String(sdkver_json);
        sdkver = sdkver.trim();
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(sdkver);
            ver = jsonObj.getString("version");
        } catch (Exception e) {
            e.printStackTrace();
            ver = null;
        }
        return ver;
    }

    /**
     * Throws IllegalParameterException built from the error when param is null or an empty String;
     * any other object passes. The error's description is logged before the throw.
     */
    private void assertEmptyParameters(Object param, ErrorCodes.ErrorInfo error) throws IllegalArgumentException {
        if (param == null || "".equals(param)) {
            IllegalParameterException ipe = new IllegalParameterException(error.toString(), error);
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String clazz = elements[medStackIndex].getClassName();
            String file = elements[medStackIndex].getFileName();
            int line = elements[medStackIndex].getLineNumber();
            String method = clazz + "." + elements[medStackIndex].getMethodName();
            String astl = "(" + file + ":" + line + ")";
            String msg = " " + error.getDescription();
            Logger.error(null, method + astl + msg);
            throw ipe;
        }
    }

    /**
     * Its static field is initialized when getInstance first references this class, giving one
     * lazily created instance.
     */
    private static class InstanceHolder {
        private static CoreService INSTANCE = new CoreService();
    }

    /**
     * Cloning is refused so the singleton cannot be copied; the exception is logged and then
     * thrown.
     */
    @Override
    protected final Object clone() throws CloneNotSupportedException {
        CloneNotSupportedException cloneErr = new CloneNotSupportedException();
        Logger.error(cloneErr, "" + cloneErr.getMessage());
        throw cloneErr;
    }

    /**
     * Unregisters the network receiver when the instance is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        unregisterReceiver();
    }

    /**
     * Downloads the remote log configuration into the app's log config file, then parses whichever
     * copy exists, so a failed download leaves an earlier file in use. From the first log element,
     * the enable child sets LogConfig.logEnabled. The level child, through its from and to
     * children, sets the level range.
     */
    private class ConfigLoadThread extends Thread {

        /**
         * Maps level names case-insensitively to 1 info, 2 debug, 3 warn, 4 error and 5 fatal;
         * anything else, including null or padded text, gives 0. For example, from "DEBUG" and to
         * "error" set logLevelFrom to 2 and logLevelTo to 4.
         */
        public int toLogLevel(String level) {
            if ("info".equalsIgnoreCase(level)) {
                return 1;
            }
            if ("debug".equalsIgnoreCase(level)) {
                return 2;
            }
            if ("warn".equalsIgnoreCase(level)) {
                return 3;
            }
            if ("error".equalsIgnoreCase(level)) {
                return 4;
            }
            if ("fatal".equalsIgnoreCase(level)) {
                return 5;
            }
            return 0;
        }

        @Override
        public void run() {
            File cfgLogFileName = FileUtils2.getLogConfigFile(application, getConfig().getAppKey());
            try {
                URL url = new URL(com.bytedance.ttnet.c.c.redirect("http://203.0.113.10/conf/APP_ID_PLACEHOLDER/config.xml"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set, to 10000 ms. Download errors are swallowed, and
                // the existing file decides what gets parsed.
                conn.setConnectTimeout(10000);
                conn.setRequestMethod("GET");
                InputStream inputStream = conn.getInputStream();
                FileUtils2.copyStreamToFile(inputStream, cfgLogFileName);
            } catch (Exception e) {
            }

            if (cfgLogFileName.exists()) {
                try {
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // 禁止外部实体与DTD
                    factory.setExpandEntityReferences(false);
                    try {
                        // A parser that does not support this feature throws here; the exception
                        // is ignored and parsing continues with entity expansion still disabled.
                        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException ignored) {
                    }
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    Document document = builder.parse(new FileInputStream(cfgLogFileName));
                    NodeList logNodes = document.getElementsByTagName("log");
                    // Only the first log element is read. If there is none, item(0) is null and
                    // the next call throws; the outer catch absorbs this and leaves LogConfig
                    // unchanged.
                    Node log = logNodes.item(0);
                    NodeList logChildNodes = log.getChildNodes();
                    android.util.Log.d(TAG, "logChildNodes->" + logChildNodes.getLength());
                    // Child nodes include whitespace text nodes named "#text", which match no
                    // branch. Only enable and level children change LogConfig.
                    for (int i = 0; i < logChildNodes.getLength(); i++) {
                        Node node = logChildNodes.item(i);

                        String name = node.getNodeName();
                        String text = node.getTextContent();
                        android.util.Log.i(TAG, "name->" + name + " textContent->" + text);

                        if ("enable".equalsIgnoreCase(name)) {
                            // Any text other than "true", in any case, disables logging.
                            LogConfig.logEnabled = "true".equalsIgnoreCase(text);
                        } else if ("level".equalsIgnoreCase(name)) {
                            NodeList levelNodes = node.getChildNodes();
                            for (int j = 0; j < levelNodes.getLength(); j++) {
                                Node levelNode = levelNodes.item(j);
                                String lName = levelNode.getNodeName();
                                String lText = levelNode.getTextContent();
                                if ("from".equalsIgnoreCase(lName)) {
                                    LogConfig.logLevelFrom = toLogLevel(lText);
                                } else if ("to".equalsIgnoreCase(lName)) {
                                    LogConfig.logLevelTo = toLogLevel(lText);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Both serialization hooks throw, so writing or reading this object through Java serialization
     * fails.
     */
    private final void writeObject(ObjectOutputStream stream) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be serialized");
    }

    private final void readObject(ObjectInputStream stream) throws NotSerializableException {
        throw new NotSerializableException("This object cannot be deserialized");
    }

    /**
     * Returns null without doing any work.
     */
    @Deprecated
    String checkAndUpdate() {
        return null;
    }
}
