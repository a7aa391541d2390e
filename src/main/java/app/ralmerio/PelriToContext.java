/*
 * Plain holder that groups a name, a DinamicX engine, runtime context and root view, two channel
 * listeners, a renderer callback, a JSON object and extra arguments. It has no behaviour, and
 * every field starts null.
 */
package app.ralmerio;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;

import dx.channel.ActionCallback;
import dx.channel.DataProvider;
import dx.channel.InfoChannel;

public class PelriToContext {

	public String name;

	public InfoChannel eventListener;
	public DataProvider eventHandler;

	public JSONObject json;
	public DinamicXEngine engine;

	public DXRuntimeContext runtimeContext;

	public DXRootView rootView;

	public ActionCallback renderer;

	public Object[] args;
}
