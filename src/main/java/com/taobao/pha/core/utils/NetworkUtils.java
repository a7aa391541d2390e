/*
 * Fetches a URL synchronously through the degradable network channel and returns the response body
 * as a string.
 */
package com.taobao.pha.core.utils;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.pha.core.PHAGlobal;

import java.util.List;

public class NetworkUtils {
  /**
   * Blocks the calling thread until the response arrives, and decodes the body with the platform
   * default charset; it returns null when no global context is set or the status is not 200.
   */
  public static String requestRemote(String url, List<Header> headers) {
    if (PHAGlobal.instance().context() != null) {
      Network mNetwork = new DegradableNetwork(PHAGlobal.instance().context());
      Request request = new RequestImpl(url);
      request.setHeaders(headers);

      Response response = mNetwork.syncSend(request, null);
      if (response.getStatusCode() == 200) {
        byte[] configBytes = response.getBytedata();
        return new String(configBytes);
      }
    }
    return null;
  }
}
