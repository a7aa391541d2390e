/*
 * Carries the f stream transport over one TCP socket held in field b. The constructor checks
 * through reflection whether Socket has shutdownInput and records the answer in c. a(String, int)
 * parses the connection string and opens the socket. a() and b() then hand out its input and
 * output streams, and return null before a connection exists. c() and d() shut down one direction
 * each, or close that stream when the check failed. e() closes the socket. c() and d() use b
 * without a null check, so a connection must come before them.
 */
package com.ibm.mqtt.a;

import com.ibm.mqtt.f;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

public class b implements f
  {
    private Socket b = null;
    /**
     * Caches the Class for java.net.Socket in a static field, so later instances skip the lookup.
     */
    static Class a;
    /**
     * True only when the reflection check found shutdownInput; c() and d() use it to choose
     * between shutdown and closing the stream.
     */
    private boolean c = false;

    public b()
      {
        try
          {
            // Check whether Socket.shutdownInput() exists on this JRE
            Class cl;
            if (a == null)
              {
                a = cl = a("java.net.Socket");
              }
            else
              {
                cl = a;
              }
            // getMethod throws NoSuchMethodException when the method is absent, which leaves c
            // false.
            cl.getMethod("shutdownInput", null);
            c = true;
          }
        catch (java.lang.NoSuchMethodException m)
          {
          }
      }

    static Class a(String name)
      {
        try
          {
            return Class.forName(name);
          }
        catch (ClassNotFoundException e)
          {
            // Turns the checked lookup failure into an error, which callers do not have to
            // declare.
            throw new NoClassDefFoundError(e.getMessage());
          }
      }

    @Override
    public InputStream a() throws IOException
      {
        return b == null ? null : b.getInputStream();
      }

    @Override
    public void a(String connectStr,
                  int timeout) throws IOException
      {
        int port_index = connectStr.lastIndexOf(':');
        if (port_index < 6)
          {
            port_index = connectStr.indexOf('@');
          }
        try
          {
            /* Falls back to a plain socket if the timeout socket class is not available */
            b = new a_2(connectStr.substring(6, port_index),
                        Integer.parseInt(connectStr.substring(port_index + 1)),
                        timeout * 1000);
          }
        catch (NoClassDefFoundError cnf)
          {
            // Falls back to a plain Socket with no connect timeout when a_2 cannot be loaded.
            b = new Socket(connectStr.substring(6, port_index),
                           Integer.parseInt(connectStr.substring(port_index + 1)));
          }
        if (timeout > 0)
          {
            // timeout is in seconds. A value of 30 gives a connect timeout of 30000 ms and a read
            // timeout of 45000 ms. A value of zero or less leaves the read timeout unset.
            b.setSoTimeout((timeout + 15) * 1000); // Read timeout slightly greater than the given timeout
          }
      }

    @Override
    public OutputStream b() throws IOException
      {
        return b == null ? null : b.getOutputStream();
      }

    @Override
    public void c() throws IOException
      {
        if (c)
          {
            b.shutdownInput();
          }
        else
          {
            // Can't call socket.shutdownInput() on this platform:  just close the inputStream
            b.getInputStream().close();
          }
      }

    @Override
    public void d() throws IOException
      {
        try
          {
            // With linger set to 10 seconds, a later close waits up to that long for unsent data.
            // A socket that refuses the option is ignored.
            b.setSoLinger(true, 10);
          }
        catch (SocketException e)
          {
          }
        if (c)
          {
            b.shutdownOutput();
          }
        else
          {
            // Can't call socket.shutdownOutput() on this platform:  just close the outputStream
            b.getOutputStream().close();
          }
      }

    @Override
    public void e() throws IOException
      {
        if (b != null)
          {
            b.close();
          }
      }
  }
