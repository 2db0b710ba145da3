/*
 * Runs one scoring, synthesis or redo task on its own thread. Engine replies arrive through
 * offerMessage into a blocking queue, run takes them off one at a time, and handleJson routes each
 * by reply type, post-processes scoring JSON and hands it to the launch or synthesis listener. An
 * error reply, a VAD end on a score task, or an evaluate reply calls finish, which cancels the
 * countdown, stops a running engine, polls the pending queue and clears running; the loop then
 * exits and leftover messages are drained.
 */
package com.lanvatia.cube;

import android.media.MediaPlayer;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.core.OnSyntheProcessListener;
import com.lanvatia.cube.assignment.SingleRequest;
import com.lanvatia.cube.output.Message2;
import com.lanvatia.cube.output.OutputBuffer;
import com.lanvatia.cube.output.Reply;
import com.lanvatia.cube.output.ResultHolder;
import com.lanvatia.cube.process.ChineseWordAnnotator;
import com.lanvatia.cube.process.RandomScoreBooster;
import com.lanvatia.cube.process.ScoreAdjuster;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.MediaController;
import com.lanvatia.media.Recorder;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 一次请求（评测或合成任务）。<br/>
 * 在独立线程中处理引擎返回的消息，并在结束时停止引擎、移出任务队列。
 */
public final class Assignment extends Thread {
	private CoreService coreService = CoreService.getInstance();
	private LinkedBlockingQueue<Message2> messages = new LinkedBlockingQueue<>();
	/**
	 * Stack frame index used to name the caller in log lines.
	 */
	int stackIndex = 2;
	/**
	 * True only between startCountdown and finish, so finish cancels the timer only when one was
	 * scheduled.
	 */
	boolean timerStarted;
	
	/**
	 * Read by the run loop and cleared by whichever thread calls finish or release, hence
	 * volatile; offerMessage also reads it to choose between queueing a message and handling it
	 * inline.
	 */
	private volatile boolean running;
	/**
	 * finish and release keep separate flags, so each runs its body at most once, independently of
	 * the other.
	 */
	private boolean stopped = false;
	private boolean released = false;
	
	private AssignType type;
	private Engine engine;
	private SingleRequest config;
	private Date createTime;
	/**
	 * Countdown delay in milliseconds; -1 or Long.MAX_VALUE means no limit.
	 */
	private long expiration;
	private AssignmentRunner pendingQueue;
	private OnLaunchProcessListener launchListener;
	private OnSyntheProcessListener syntheListener;
	private MediaController soundListener;
	private ResultHolder outputListener;
	private OutputBuffer output;
	private MediaPlayer mediaPlayer;
	private Recorder recorder;
	private Timer timer;
	private TimerTask timerTask;
	
	/**
	 * Starts the thread as its last step, so the loop is already polling when the caller goes on
	 * to set listeners and output, which are read only when a message is handled.
	 */
	public Assignment(AssignType type, Engine engine, SingleRequest config, 
			Date createTime, long expiration) {
		this.type = type;
		this.engine = engine;
		this.config = config;
		this.createTime = createTime;
		this.expiration = expiration;
		this.running = true;
		start();
	}
	
	/**
	 * Neither starts the thread nor sets engine or config; the caller must call start() for the
	 * queue to be consumed.
	 */
	public Assignment(AssignType type, Date createTime, long expiration) {
		this.type = type;
		this.createTime = createTime;
		this.expiration = expiration;
		this.running = true;
	}

	public Assignment(AssignType type, Engine engine, SingleRequest config) {
		this(type, engine, config, new Date());
	}
	
	public Assignment(AssignType type, Engine engine, SingleRequest config, Date startTime) {
		// -1 means no time limit, so initTimer and startCountdown return at once for tasks built
		// this way.
		this(type, engine, config, startTime, -1L); // 默认没有时间限制。
	}
	public AssignType getType() {
		return type;
	}
	
	public void setPendingQueue(AssignmentRunner pendingQueue) {
		this.pendingQueue = pendingQueue;
	}
	
	public void setLaunchListener(OnLaunchProcessListener launchListener) {
		this.launchListener = launchListener;
	}
	
	public OnLaunchProcessListener getLaunchListener() {
		return launchListener;
	}
	
	public void setSyntheListener(OnSyntheProcessListener syntheListener) {
		this.syntheListener = syntheListener;
	}
	
	public OnSyntheProcessListener getSyntheListener() {
		return syntheListener;
	}
	
	public void setSoundListener(MediaController soundListener) {
		this.soundListener = soundListener;
	}
	
	public void setOutputListener(ResultHolder outputListener) {
		this.outputListener = outputListener;
	}
	
	public ResultHolder getOutputListener() {
		return outputListener;
	}
		
	public void setOutput(OutputBuffer output) {
		this.output = output;
	}
	
	public OutputBuffer getOutput() {
		return output;
	}
		
	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void setRecorder(Recorder recorder) {
		this.recorder = recorder;
	}

	public Recorder getRecorder() {
		return recorder;
	}	
	
	/**
	 * Returns whether the message was queued, or, once running is false, the result of handling it
	 * on the caller's thread.
	 */
	public boolean offerMessage(Message2 message, long timeout, TimeUnit unit) {
		try {
			if(running) {
				boolean offered = messages.offer(message, timeout, unit);
				// If finish ran while this offer was waiting, the run loop may already have exited
				// and drained the queue, so the queue is emptied here to keep the message from
				// being stranded.
				if(!running) drainMessages();
				return offered;
			} else {
				return dispatch(message);
			}
		} catch (InterruptedException e) {
			// Log it.
			int lineNumber = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			String className = Thread.currentThread().getStackTrace()[stackIndex].getClassName();
			String fileName = Thread.currentThread().getStackTrace()[stackIndex].getFileName();
			String methodName = Thread.currentThread().getStackTrace()[stackIndex].getMethodName();
			Logger.error(	e, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
					+ " assignment offerMessage interrupted"
					+ ", assignment is \"" + this + "\"");
			return false;
		}
	}
	
	public Message2 pollMessage(long timeout, TimeUnit unit) {
		try {
			// Returns null both on timeout and on interrupt, and run treats both cases the same
			// way.
			return messages.poll(timeout, unit);
		} catch (InterruptedException e) {
			// Log it.
			int lineNumber = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			String className = Thread.currentThread().getStackTrace()[stackIndex].getClassName();
			String fileName = Thread.currentThread().getStackTrace()[stackIndex].getFileName();
			String methodName = Thread.currentThread().getStackTrace()[stackIndex].getMethodName();
			Logger.error(	e, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
					+ " assignment pollMessage interrupted"
					+ ", assignment is \"" + this + "\"");
			return null;
		}
	}

	public void initTimer() {
		// No timer is built for unlimited tasks. startCountdown checks the same two values, so in
		// that case it never reaches the null timer.
		if(expiration==Long.MAX_VALUE||-1L==expiration) return; // 无限制！
		timer = new Timer();
		timerTask = new AssignmentTimeoutTask(this);
	}
	
	public void startCountdown() {
		if(expiration==Long.MAX_VALUE||-1L==expiration) return; // 无限制！
		timerStarted = true;
		// The delay is in milliseconds: expiration 5000 runs AssignmentTimeoutTask about 5 s after
		// this call. A TimerTask can be scheduled only once, so call this at most once per
		// initTimer.
		timer.schedule(timerTask, expiration);
		Log.d("Assignment", "countdown with expiration "+ expiration);
	}
	
	/** 结束任务：取消定时器、停止引擎并移出任务队列。 */
	public void finish() {
		// Second and later calls return here, so through this method the engine is stopped and the
		// queue polled at most once.
		if(stopped) return;
		
		// Log it.
		int lineNumber = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[stackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[stackIndex].getMethodName();
		Logger.trace(	null, 
				className + "." + methodName	// className.method
				+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
				+ " " + methodName + " invokes.");
		
		if(timerStarted) {
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			Logger.info(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " assignment's timer cancelled"
					+ ", assignment is \"" + this + "\"");
			
			timer.cancel();
			timerStarted = false;
		}
		
		if(engine.isRunning()) {
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			Logger.info(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " assignment's engine stopped"
					+ ", assignment is \"" + this + "\""
					+ " engine is \"" + engine + "\"");
			
			// The stop call depends on the task type; a type other than these three leaves the
			// engine as it is.
			if(type==AssignType.score) {
				coreService.recordStop(engine);
			} else if(type==AssignType.syn) {
				coreService.synthStop(engine);
			} else if(type==AssignType.redo){
				engine.setRunning(false);
			}
		}
		
		if(pendingQueue!=null) {
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			Logger.info(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " assignment completed, remove assignment \"" + this + "\"");

			pendingQueue.poll();
		}
		
		// Clearing running ends the run loop within about one poll timeout (1 s), after which the
		// remaining messages are drained.
		if(running) running = false;
		stopped = true;
	}
	
	/** 释放播放器等资源，并移出任务队列。 */
	public void release() {
		if(released) return;
		
		// Log it.
		int lineNumber = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[stackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[stackIndex].getMethodName();
		Logger.trace(	null, 
				className + "." + methodName	// className.method
				+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
				+ " " + methodName + " invokes.");
		
		// stop is called only on a playing player, but release runs either way, and the field is
		// cleared so later calls skip this block.
		if(mediaPlayer!=null) {// 确保释放播音对象
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				// Log it.
				int lineNumber2 = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
				Logger.info(	null, 
						className + "." + methodName	// className.method
						+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
						+ " assignment's media player stopped"
						+ ", assignment is \"" + this + "\"");
			}
			mediaPlayer.release();
			mediaPlayer = null;
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			Logger.info(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " assignment's media player released"
					+ ", assignment is \"" + this + "\"");
		}
			
		if(soundListener!=null) {
			// Sends state 0 to the sound controller after the player has been freed.
			soundListener.notifyState(0);
		}
		
		if(pendingQueue!=null) {
			// Log it.
			int lineNumber2 = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
			Logger.info(	null, 
					className + "." + methodName	// className.method
					+ "(" + fileName + ":" + lineNumber2 + ")" // (LogTest.java:10)
					+ " assignment completed, remove assignment \"" + this + "\"");
			
			pendingQueue.poll();
		}
		
		if(running) running = false;
		released = true;
	}
	
	@Override
	public void run() {
		// Log it. run is this thread's top frame, which a JVM stack has at index 1 (ART's at 2).
		int depth = Math.min(stackIndex, Thread.currentThread().getStackTrace().length - 1);
		int lineNumber = Thread.currentThread().getStackTrace()[depth].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[depth].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[depth].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[depth].getMethodName();
		Logger.trace(	null, 
				className + "." + methodName	// className.method
				+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
				+ " " + methodName + " invokes.");

		while(running) {
			// The one-second timeout lets the loop recheck running even when no messages arrive.
			Message2 message = pollMessage(1000, TimeUnit.MILLISECONDS);
			if(message!=null) {
				handleJson(message.getReply());
			}
		}
		// Messages queued after the last poll are handled here instead of being lost.
		drainMessages();
	}

	private void drainMessages() {
		Message2 message;
		// Non-blocking poll, so the loop stops as soon as the queue is empty.
		while((message = messages.poll())!=null) {
			dispatch(message);
		}
	}

	private boolean dispatch(Message2 message) {
		if(message==null) return false;
		
		return handleJson(message.getReply());
	}
	
	private boolean handleJson(Reply reply) {
		// A null reply, null JSON or empty JSON is dropped with false, and none of the handlers
		// below run.
		if(reply==null) return false;
		if(reply.getJson()==null) return false;
		if(reply.getJson().length()==0) return false;
		
		// This local type is the reply type (1 to 5, per the log text); this.type is the task
		// type, and the code below uses both.
		int type = reply.getType();
		ResultHolder holder = null;
		OutputBuffer output = getOutput();
		// Log it.
		int lineNumber = Thread.currentThread().getStackTrace()[stackIndex].getLineNumber();
		String className = Thread.currentThread().getStackTrace()[stackIndex].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[stackIndex].getFileName();
		String methodName = Thread.currentThread().getStackTrace()[stackIndex].getMethodName();
		Logger.info(	null, 
				className + "." + methodName	// className.method
				+ "(" + fileName + ":" + lineNumber + ")" // (LogTest.java:10)
				+ " assignment receive json from engine"
				+ ", assignment is \"" + this + "\""
				+ " engine is \"" + engine + "\""
				+ " json type is " + type
				+ " \neach type means {\"1\":\"error\",\"2\":\"vad\",\"3\":\"sound\",\"4\":\"segment\",\"5\":\"evaluate\"}");
		switch(type) {
		case 1: // error
			Log.d("Assignment", "assignment receive error");
			// finish clears running, so the run loop ends after the current message.
			finish();
			if(AssignType.syn==getType()) {
				// On an error reply, a synthesis listener receives a null output.
				output = null;
			}
			break;
		case 2: // vad
			Log.d("Assignment", "assignment receive vad");
			// Only a score task ends on a VAD reply, and only when isVadEnd() is true.
			if(AssignType.score==this.type && reply.isVadEnd()) {
				finish();
			}
			break;
		case 3: // sound
			Log.d("Assignment", "assignment receive sound");
			break;
		case 4: // segment
			Log.d("Assignment", "assignment receive segment");
			break;
		case 5: // evaluate
			Log.d("Assignment", "assignment receive evaluate");
			if(AssignType.score==getType()) {
				// Only a score task passes its ResultHolder on; a redo task leaves holder null.
				holder = getOutputListener();
			}
			// Every task type finishes on an evaluate reply.
			finish();
			break;
		}
		if(this.type==AssignType.score
				|| this.type==AssignType.redo) {
			
			// English word and sentence scores pass through the optional processors. Each branch
			// then rechecks the JSON, and an emptied result returns false without reaching the
			// listener.
			if(config.getCoreType()==CoreType.en_sent_score
					|| config.getCoreType()==CoreType.en_word_score ){
				if(EngineConfig.getInstance().isCloudEnabled()) {
					// The two steps run in order, so when both flags are on, ScoreAdjuster sees
					// the JSON as already replaced by RandomScoreBooster.
					String json = new RandomScoreBooster().boostLowScores(reply.getJson());
					reply.setJson(json);
				}
				if(EngineConfig.getInstance().isVadEnabled()) {
					String json = new ScoreAdjuster().process(reply.getJson(), 
							config.getCoreType(), config.getRank(), config.isOffline());
					reply.setJson(json);
				}
				
				// 可能会返回空值
				if(reply.getJson()==null||reply.getJson().length()==0) return false;
				getLaunchListener().onAfterLaunch(type, reply, holder);
				
			} else if(config.getCoreType()==CoreType.cn_word_score
					|| config.getCoreType()==CoreType.cn_sent_score ){
				/* 中文评分的特殊标注 */
				String json = new ChineseWordAnnotator().annotate(reply.getJson());
				// Chinese word and sentence scores are always annotated, with no config flag.
				reply.setJson(json);
				
				// 可能会返回空值
				if(reply.getJson()==null||reply.getJson().length()==0) return false;
				getLaunchListener().onAfterLaunch(type, reply, holder);
				
			} else if(config.getCoreType()==CoreType.en_pred_score
					&& EngineConfig.getInstance().isVadEnabled()) {
				// Prediction scores are adjusted only when VAD is enabled; otherwise they fall
				// through to the last branch unchanged.
				String json = new ScoreAdjuster().process(reply.getJson(), 
						CoreType.en_pred_score, config.getRank(),config.isOffline());
				reply.setJson(json);
				
				// 可能会返回空值
				if(reply.getJson()==null||reply.getJson().length()==0) return false;
				getLaunchListener().onAfterLaunch(type, reply, holder);
				
			} else {
				// 可能会返回空值
				if(reply.getJson()==null||reply.getJson().length()==0) return false;
				// Other core types reach the launch listener with the JSON as received.
				getLaunchListener().onAfterLaunch(type, reply, holder);
			}
		}
		else if(this.type==AssignType.syn) {
			// Synthesis replies skip all JSON processing.
			getSyntheListener().onAfterSynthe(type, reply, output);
		}
		// Reply types outside 1 to 5, and task types other than score, redo and syn, still return
		// true.
		return true;
	}
	
	@Override
	public String toString() {
		// Thread does not override hashCode, so this is the identity-based Object hash.
		return "A " + type + " assignment with hashcode " + hashCode();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.d("Assignment", 
				"{type:" + type +", hashcode:" + hashCode() + ", isRunning:" + running + "}");
	}
}
