/*
 * Singleton entry point to the push message service: it keeps configuration, binds to the
 * versioned remote service and routes account, register and cancel requests to it. dispatch calls
 * rpcInvoke at once when the remote interface reports a connection. Otherwise it queues a
 * Deferred* listener under SERVICE_BIND or SERVICE_CONNECT, and ManagerServiceConnection or a
 * broadcast later replays it. Reply and status listeners become PushReceivers registered with the
 * caller's Context and kept per Context. init must be called first, because config is only
 * assigned there and most public methods check inited.
 */
package com.netease.pushservice.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.message.ConfigStore;
import com.netease.pushservice.message.ConfigUtil;
import com.netease.pushservice.message.LogUtil;
import com.netease.pushservice.message.MessageHelper;
import com.netease.pushservice.receiver.PushReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceManager {

	final static String TAG = LogUtil.getTag(ServiceManager.class);
	/**
	 * Created lazily on the first getInstance call and kept for the life of the process.
	 */
	private static ServiceManager instance;
	/**
	 * 用于远程调用服务的接口
	 */
	IMessageService remoteService;
	/**
	 * 用于存放配置数据的类
	 */
	private ConfigStore config;
	/**
	 * bind操作的事件监听器集合
	 */
	Map<Context, List<EventListener>> bindListeners;
	/**
	 * unbind操作的事件监听器集合
	 */
	Map<Context, List<EventListener>> unbindListeners;
	/**
	 * 消息接收者
	 */
	private Map<Context, List<PushReceiver>> receivers;
	/**
	 * 服务连接状态的监听器
	 */
	private ServiceConnection serviceConnection = new ManagerServiceConnection(
			this);
	/**
	 * 初始化状态
	 */
	private boolean inited;
	/**
	 * 当前服务的版本号
	 */
	private int serviceVersion = 1;
	/**
	 * 是否需要重新bind服务
	 */
	boolean needRebind;
	/**
	 * 日志打印级别
	 */
	static int logLevel;

	private ServiceManager() {
		LogUtil.debug(TAG, "ServiceManager()...");
		bindListeners = new HashMap<Context, List<EventListener>>();
		unbindListeners = new HashMap<Context, List<EventListener>>();
		receivers = new HashMap<Context, List<PushReceiver>>();
	}

	/**
	 * 获取ServiceManager单例对象
	 *
	 * @return 单例对象
	 */
	public static ServiceManager getInstance() {
		LogUtil.debug(TAG, "getInstance()...");
		if (instance == null) {
			instance = new ServiceManager();
		}
		return instance;
	}

	/**
	 * 设定日志打印级别
	 *
	 * @param level 日志打印级别
	 */
	public static void setLogLevel(int level) {
		LogUtil.setLogLevel(level);
		logLevel = level;
	}

	/**
	 * 执行相应的操作与事件
	 *
	 * @param context 当前上下文
	 * @param listener 事件监听器
	 * @param eventType 事件类型
	 * @param params 可选参数集合
	 * @param receiverRegFlag 消息接收者注册标记
	 * @param args 操作所需参数
	 * @throws RemoteException
	 */
	private void dispatch(Context context, EventListener listener,
			EventType eventType, Map<String, String> params,
			boolean receiverRegFlag, String... args) throws RemoteException {
		LogUtil.debug(TAG, "processHandler()...");
		// Before init the request is only logged and dropped: no RPC, no queued listener and no
		// receiver.
		if (!inited) {
			LogUtil.info(TAG, "service manager is not inited.");
		} else {
			if (remoteService != null && remoteService.isConnected2()) {
				rpcInvoke(eventType, params, receiverRegFlag, args);
			} else {
				// With no interface, the request waits for the bind callback. A rebind is only
				// started if a prior disconnect set needRebind, and checkService refreshes
				// serviceVersion first because bindService reads it.
				if (remoteService == null) {
					addEventHandler(context, EventType.SERVICE_BIND,
							new DeferredRpcOnBindNew(this, eventType, params,
									receiverRegFlag, args));
					if (needRebind) {
						checkService(context);
						bindService(context);
					}
				} else {
					// hasService also caches the installed version into serviceVersion. When that
					// version is not 1, the request waits for a fresh bind to that version.
					// Otherwise it waits for a SERVICE_CONNECT broadcast.
					if (hasService(context) && serviceVersion != 1) {
						addEventHandler(context, EventType.SERVICE_BIND,
								new DeferredRpcOnBind(this, eventType, params,
										receiverRegFlag, args));
						bindService(context);
					} else {
						addEventHandler(context, EventType.SERVICE_CONNECT,
								new DeferredRpcOnConnect(this, eventType,
										params, receiverRegFlag, args));
					}
				}
			}
			// In every caller here args[0] is the generated message id, so the reply receiver's
			// topic is that id. The receiver is registered even when the RPC ran immediately.
			if (eventType != EventType.OFFLINE_MESSAGE) {
				generateReceiver(context, listener, false, args[0]);
			}
		}
	}

	/**
	 * 生成消息接收者
	 *
	 * @param context 当前上下文
	 * @param listener 事件监听器
	 * @param closeRegFlag ServiceAction的注册标记
	 * @param arg 事件类型的说明
	 */
	private void generateReceiver(Context context, EventListener listener,
			boolean closeRegFlag, String arg) {
		LogUtil.debug(TAG, "generateReceiver()...");
		List<PushReceiver> receiverList;
		// A new receiver is created and registered on every call. Per Context they accumulate in a
		// list, so two calls with one Context leave two receivers in its list.
		PushReceiver receiver = new PushReceiver();
		receiver.setListener(listener);
		if (!closeRegFlag) {
			receiver.setTopic(arg);
		} else {
			receiver.setAction(arg);
		}
		registerReceiver(context, receiver, closeRegFlag);
		if (!receivers.containsKey(context)) {
			receiverList = new ArrayList<PushReceiver>();
		} else {
			receiverList = receivers.get(context);
		}
		receiverList.add(receiver);
		receivers.put(context, receiverList);
	}

	/**
	 * 注册消息接收者
	 *
	 * @param context 当前上下文
	 * @param receiver 消息接收者
	 * @param closeRegFlag ServiceAction的注册标记
	 */
	private void registerReceiver(Context context, PushReceiver receiver,
			boolean closeRegFlag) {
		LogUtil.debug(TAG, "registerReceiver()...");
		IntentFilter intentFilter = new IntentFilter();
		// true selects the fixed status action used for connection events. false selects the
		// domain action, for example domain "d" gives "d/sys_G6". Before init getDomain returns
		// null, which yields "null/sys_G6".
		if (closeRegFlag == true) {
			intentFilter.addAction("com.netease.pushservice.core.PushDLMessageService_V_G6");
		} else {
			intentFilter.addAction(getDomain() + "/" + "sys" + "_G6");
		}
		if (receiver != null) {
			context.registerReceiver(receiver, intentFilter);
		}
	}

	/**
	 * 远程调用服务
	 *
	 * @param eventType 事件类型
	 * @param params 可选参数集合
	 * @param receiverRegFlag 消息接收者注册标记
	 * @param args 操作所需参数
	 */
	void rpcInvoke(EventType eventType, Map<String, String> params,
			boolean receiverRegFlag, String... args) throws RemoteException {
		LogUtil.debug(TAG, "rpcInvoke()...");
		// A null interface makes the call a silent no-op. The expected args arity is BIND_ACCOUNT
		// 8, CANCEL_BIND_ACCOUNT 3, REGISTER 4, and SEND_MESSAGE and REPORT_INFORMATION 2 each.
		// Any other event type does nothing.
		if (remoteService != null) {
			try {
				switch (eventType) {
				case BIND_ACCOUNT:
					remoteService.bindAccount2(args[0], args[1], args[2],
							args[3], args[4], args[5], args[6], args[7],
							receiverRegFlag, params);
					break;
				case CANCEL_BIND_ACCOUNT:
					remoteService.cancelBind2(args[0], args[1], args[2]);
					break;
				case REGISTER:
					remoteService.register2(args[0], args[1], args[2],
							args[3], params);
					break;
				case SEND_MESSAGE:
					remoteService.sendMessage2(args[0], args[1], params);
					break;
				case REPORT_INFORMATION:
					remoteService.reportInfo2(args[0], args[1], params);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				LogUtil.warn(TAG, "rpc invoke failed --> " + eventType + ": " + e);
			}
		}
	}

	/**
	 * 发送cancel bind的intent
	 *
	 * @param context 当前上下文
	 * @param domain 账号的域
	 * @param tempSingleAccount 被注销的账号
	 */
	private void sendCancelBindIntent(Context context, String domain,
			String tempSingleAccount) {
		// The action follows the installed version, for example version 2 gives
		// "netease.pomelo.push.dl.messageservice_V2". The extra carries "domain:account".
		int version = MessageHelper.getServiceVersion(context);
		Intent serviceIntent = new Intent("netease.pomelo.push.dl.messageservice_V"
				+ version);
		serviceIntent.putExtra("com.netease.pomelo.cancle_bind_G6", domain
				+ ":" + tempSingleAccount);
		context.startService(serviceIntent);
	}

	/**
	 * 添加bind服务的事件监听器
	 *
	 * @param context
	 */
	private void addBindServiceListener(Context context) {
		LogUtil.debug(TAG, "addBindServiceListener()...");
		// The handler binds the service when the SERVICE_CONNECT status broadcast arrives, which
		// lets startService bind after the newly started service announces itself.
		addEventHandler(context, EventType.SERVICE_CONNECT,
				new BindServiceHandler(this, context));
	}

	/**
	 * 执行bind服务
	 *
	 * @param context 当前上下文
	 */
	final void bindService(Context context) {
		LogUtil.debug(TAG, "bindService()...");
		String serviceAction = null;
		serviceAction = "netease.pomelo.push.dl.messageservice_V" + serviceVersion;
		Intent bindIntent = new Intent(serviceAction);
		LogUtil.debug(TAG, "bind service is : " + serviceAction);
		// Binding through the application context ties the connection to the application rather
		// than to an Activity that may be passed in as context.
		context.getApplicationContext().bindService(bindIntent,
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 检测是否存在push服务
	 *
	 * @param context 当前上下文
	 * @return 存在标记
	 */
	private boolean hasService(Context context) {
		LogUtil.debug(TAG, "hasService()...");
		boolean isStart;
		int version = MessageHelper.getServiceVersion(context);
		// A version below 1 means no installed service. Otherwise the version is cached, for
		// example 3 makes serviceVersion 3 and the result true.
		if (version < 1) {
			isStart = false;
			LogUtil.debug(TAG, "try to start new service");
		} else {
			isStart = true;
			LogUtil.debug(TAG, "no need to start new service");
			serviceVersion = version;
		}
		return isStart;
	}

	/**
	 * 检测service的version值
	 */
	private void checkService(Context context) {
		LogUtil.debug(TAG, "checkService()...");
		int version = MessageHelper.getServiceVersion(context);
		// This adopts whatever MessageHelper reports, including values below 1, since no range
		// check is made here.
		if (serviceVersion != version) {
			serviceVersion = version;
		}
	}

	private String queryPackageName(Context context) {
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.info(TAG,
					"get package name failed --> package name not found exception",
					e);
		}
		// The name comes from the PackageInfo of the context's own package and is used as the key
		// under which the register domain is saved.
		LogUtil.info(TAG, pi.packageName);
		return pi.packageName;
	}

	/**
	 * 获取指定数据
	 *
	 * @param key 名称
	 * @return 对应的数据
	 */
	public String getProperty(String key) {
		LogUtil.debug(TAG, "getProperty()...");
		String property = null;
		// Returns null before init, so getDomain does too.
		if (!inited) {
			LogUtil.info(TAG, "service manager is not inited.");
		} else {
			property = config.get(key);
		}
		return property;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		LogUtil.debug(TAG, "init()...");
		config = new ConfigStore(context);
		inited = true;
	}

	/**
	 * 添加事件监听器
	 *
	 * @param context
	 * @param eventType 事件类型
	 * @param listener 事件监听器
	 */
	public void addEventHandler(Context context, EventType eventType,
			EventListener listener) {
		LogUtil.debug(TAG, "addEventHandler()...");
		// Bind and unbind listeners go into the maps that ManagerServiceConnection drains.
		// Connection status events become PushReceivers on the fixed status action, with the event
		// name as their action. Any other type is ignored.
		switch (eventType) {
		case SERVICE_BIND:
			MessageHelper.addEvent(bindListeners, context, listener);
			break;
		case SERVICE_UNBOUND:
			MessageHelper.addEvent(unbindListeners, context, listener);
			break;
		case SERVICE_CONNECT:
		case SERVICE_DISCONNECT:
		case SERVICE_SEND_FAILED:
		case SERVICE_HEARTBEAT_FAILED:
		case SERVICE_CONNECT_FAILED:
			generateReceiver(context, listener, true, eventType.toString());
			break;
		default:
			LogUtil.debug(TAG, "there is no such event type.");
			break;
		}
	}

	/**
	 * 发送ACK反馈包
	 *
	 * @param context 当前上下文
	 * @param domain 消息的domain
	 * @param mid 消息的mid
	 */
	public void sendAckMessage(Context context, String domain, String mid) {
		int version = MessageHelper.getServiceVersion(context);
		Intent ackIntent = new Intent("netease.pomelo.push.dl.messageservice_V" + version);
		ackIntent.setPackage(context.getPackageName());
		// A null or empty domain or message id only logs a warning, and no intent is sent.
		if (domain == null || "".equals(domain) || mid == null
				|| "".equals(mid)) {
			LogUtil.warn(TAG, "ack message parameter is error.");
		} else {
			ackIntent.putExtra("pomelo_ack_domain", domain);
			ackIntent.putExtra("pomelo_ack_message", mid);
			context.startService(ackIntent);
		}
	}

	/**
	 * 确认收到消息，同sendAckMessage
	 *
	 * @param context 当前上下文
	 * @param domain 消息的domain
	 * @param mid 消息的mid
	 */
	public void ackMessage(Context context, String domain, String mid) {
		sendAckMessage(context, domain, mid);
	}

	/**
	 * 启动service
	 *
	 * @param context
	 */
	public void startService(Context context) {
		LogUtil.debug(TAG, "startService()...");
		if (!inited) {
			LogUtil.info(TAG, "service manager is not inited.");
		} else {
			// With no installed service, a bind handler is queued for SERVICE_CONNECT and the
			// service is started off the calling thread. Otherwise hasService has already cached
			// the version, so binding can happen directly.
			if (!hasService(context)) {
				LogUtil.debug(TAG, "start service directly");
				addBindServiceListener(context);
				LogUtil.info(TAG, "startService() --> Create a new service.");
				new Thread(new StartServiceTask(this, context)).start();
			} else {
				LogUtil.debug(TAG, "bind service directly");
				bindService(context);
			}
		}
	}

	/**
	 * 取消bind操作
	 *
	 * @param context
	 * @param domain 域
	 * @param tempSingleAccount 单一账号
	 * @param listener 事件监听器
	 */
	public void cancelBind(Context context, String domain, String tempSingleAccount,
			EventListener listener) {
		LogUtil.debug(TAG, "cancelBind()...");
		// Requires init first, since config is used without an inited check. The stored signature
		// for "domain:account" is overwritten with an empty string, then the cancel is sent both
		// as an intent and as an RPC whose args are mid, domain and account.
		config.put("com.netase.pomelo.signature_G6" + domain + ":"
				+ tempSingleAccount, "");
		sendCancelBindIntent(context, domain, tempSingleAccount);
		String mid = MessageHelper.generateMsgId(MessageType.cancel_bind);
		try {
			dispatch(context, listener, EventType.CANCEL_BIND_ACCOUNT, null,
					false, mid, domain, tempSingleAccount);
		} catch (RemoteException e) {
			LogUtil.warn(TAG, "cancel bind account failed --> remote exception");
		}
	}

	/**
	 * bind账号
	 *
	 * @param context
	 * @param account 账号
	 * @param domain 账号的域名
	 * @param appKey 应用的key
	 * @param appId 应用的id
	 * @param signature 签名
	 * @param clientId 客户端id
	 * @param userId 用户id
	 * @param receiverRegFlag 消息接收者注册标记
	 * @param msgMap 可选参数
	 * @param listener 事件监听器
	 */
	public void bindAccount(Context context, String account, String domain,
			String appKey, String appId, String signature, String clientId,
			String userId, boolean receiverRegFlag, Map<String, String> msgMap,
			EventListener listener) {
		LogUtil.debug(TAG, "bindAccount()...");

		// 保存签名，并在时间戳不存在时将其置为"0"
		config.put("com.netase.pomelo.signature_G6" + domain + ":" + account,
				signature);
		String timestampKey = "com.netase.pomelo.timestamp_G6" + domain + ":"
				+ account;
		// The code treats the string "value not exist." as the store's answer for a missing key.
		// Only then is the timestamp initialised to "0", so an existing timestamp is kept.
		if (config.get(timestampKey).equals("value not exist.")) {
			config.put("com.netase.pomelo.timestamp_G6" + domain + ":" + account,
					"0");
		}
		ConfigUtil.save("register_domain.dat",
				queryPackageName(context), domain);
		String mid = MessageHelper.generateMsgId(MessageType.bind);
		try {
			// The argument order here matches the eight positional arguments that rpcInvoke passes
			// to bindAccount2.
			dispatch(context, listener, EventType.BIND_ACCOUNT, msgMap,
					receiverRegFlag, mid, account, domain, appKey, appId,
					signature, clientId, userId);
		} catch (RemoteException e) {
			LogUtil.warn(TAG, "bind failed --> remote exception");
		}
	}

	/**
	 * 注册app信息
	 *
	 * @param context 当前上下文
	 * @param domain 域
	 * @param appKey 应用的key
	 * @param appId 应用的id
	 * @param msgMap 可选参数
	 * @param listener 事件监听器
	 */
	public void register(Context context, String domain, String appKey, String appId,
			Map<String, String> msgMap, EventListener listener) {
		LogUtil.debug(TAG, "register()...");
		ConfigUtil.save("register_domain.dat",
				queryPackageName(context), domain);
		String mid = MessageHelper.generateMsgId(MessageType.register);
		try {
			// REGISTER expects four args in this order: mid, domain, appKey, appId.
			dispatch(context, listener, EventType.REGISTER, msgMap, false, mid,
					domain, appKey, appId);
		} catch (RemoteException e) {
			LogUtil.warn(TAG, "register failed --> remote exception");
		}
	}

	/**
	 * 初始化
	 *
	 * @param name 配置名称
	 * @param mode 配置模式
	 * @param context 当前上下文
	 */
	public void init(String name, int mode, Context context) {
		LogUtil.debug(TAG, "init()...");
		// This is an alternative to init(Context): it builds the store from a name and mode, and
		// it also sets inited.
		config = new ConfigStore(name, mode, context);
		inited = true;
	}

	/**
	 * 获取domain
	 *
	 * @return
	 */
	public String getDomain() {
		LogUtil.debug(TAG, "getDomain()...");
		return getProperty("NETEASE_DOMAIN");
	}

}
