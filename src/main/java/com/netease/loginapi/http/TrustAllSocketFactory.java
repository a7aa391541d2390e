package com.netease.loginapi.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * An Apache SSLSocketFactory whose sockets come from its own TLS context, which has
 * TrustAllManager as its only trust manager; the constructor initialises that context before any
 * socket can be created.
 */
public class TrustAllSocketFactory extends SSLSocketFactory {
  /**
   * Set up before the constructor body runs; getInstance can throw NoSuchAlgorithmException, which
   * the constructor declares.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public TrustAllSocketFactory(KeyStore truststore)
      throws KeyManagementException, KeyStoreException,
      NoSuchAlgorithmException, UnrecoverableKeyException {
    super(truststore);
    TrustManager tm = new TrustAllManager(this);
    sslContext.init(null, new TrustManager[] { tm }, null);
  }

  @Override
  public Socket createSocket() throws IOException {
    return sslContext.getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port,
                             boolean autoClose) throws IOException {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
        .createSocket(socket, host, port, autoClose);
    // Layered sockets are checked against the inherited host name verifier, which throws an
    // IOException when the certificate does not match host.
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }
}
