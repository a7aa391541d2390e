/*
 * Bridges the signaling layer to an LWP transport through static hooks. Outgoing frames go to a
 * Sender installed with setSender. Incoming frames arrive through onRecvData and are handed to the
 * receive handler set by setRxHander. Both hooks are static, so all instances share them and the
 * last value set wins.
 */
package com.taobao.artc.lwp;

import com.taobao.artc.api.ArtcSignalChannelHandler;
import com.taobao.artc.api.ArtcSignalRxHander;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ArtcLWPChannel extends ArtcSignalChannelHandler {
	private static ArtcSignalRxHander mRxHandler = null;
	private static Sender mSender = null;

	static {
		ReportUtil.addClassCallTime(-616078556);
	}

	public interface Sender {
		void sendData(String command, String channelId, String rId, byte[] data);
	}

	public ArtcLWPChannel() {
		super();
	}

	public static void onRecvData(byte[] data) {
		// data must be non-null, because its length is logged before the handler check.
		ArtcLog.i("ArtcLWPChannel", "onRecvData, len:", data.length);
		onRecvLWP(data);
	}

	private static void onRecvLWP(byte[] data) {
		if (mRxHandler != null) {
			Map<String, String> args = new HashMap<String,String>();
			// Incoming frames carry no id of their own, so every one is reported with the fixed
			// dataId lwp.
			args.put("dataId", "lwp");
			mRxHandler.onData("lwp", data, args);
		}
	}
	public static void setSender(Sender sender){
		mSender = sender;
	}

	@Override
	public boolean cancelSend(String dataId, Map<String, String> args) {
		// Frames are sent at once with nothing kept here, so cancellation always reports success.
		return true;
	}

	@Override
	public String sendData(byte[] data, Map<String, String> args) {
        // Without a Sender the data is dropped silently. Null is returned in both cases, so
        // callers never get a data id from this channel.
        if (mSender != null) {
            String cmdId = args.get("commandId");
            String chId = args.get("channelId");
            String rId = args.get("sequenceId");
            // translateCommand throws NullPointerException if args has no commandId.
            cmdId = translateCommand(cmdId);
            ArtcLog.i("ArtcLWPChannel", "send LWP, cmd:", cmdId, " ch_id:", chId, " rid:", rId," datalen:",data.length);
            mSender.sendData(cmdId, chId, rId, data);
        }
		return null;
	}

	@Override
	public void setRxHander(ArtcSignalRxHander rxHander) {
		mRxHandler = rxHander;
	}

	/**
	 * Android命令与LWP语义不一样,需要转换
	 */
	public String translateCommand(String command) {
		// For example, sdp, candidate or getConfig all become reportStatus; any other command name
		// passes through unchanged.
		if(command.equals("reportStatus") ||
				command.equals("reportTestSpeed") ||
				command.equals("sdp") ||
				command.equals("candidate") ||
				command.equals("sdpCandidate") ||
				command.equals("getConfig")) {
			return "reportStatus";
		}
		return command;
	}
}
