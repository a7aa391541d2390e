/*
 * Socket that connects to the given host and port while being constructed, giving up once the
 * connect timeout, in milliseconds, has passed.
 */
package com.ibm.mqtt.a;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class a_2 extends Socket
  {
    public a_2(String ip,
               int port,
               int connectTimeout) throws IOException
      {
        super();
        connect(new InetSocketAddress(ip, port), connectTimeout);
      }
  }
