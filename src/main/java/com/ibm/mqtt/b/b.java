package com.ibm.mqtt.b;

import com.ibm.mqtt.d;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Class to handle trace output to file
 */
public class b extends a_2 implements d
  {
    /**
     * f is the size limit per file in bytes, or -1 for none. g is the file count, k the current
     * file index, n the bytes in the current file and l the header bytes.
     */
    private long f = -1L;
    private int g = 1;
    private String h = ".trc";
    private String i = "mqe";
    private String j = ".";
    private int k = 0;
    private long n = 0L;
    private byte[] l;
    File e;
    private FileOutputStream m;

    public static short[] d = {2, 0, 0, 2};

    public b()
      {
        this(".", "mqe", ".trc", 1, -1L);
      }

    public b(String directory,
             String fileBaseName,
             String fileSuffix,
             int maxCount,
             long maxSize)
      {
        /* Sort out the field values first */
        j = directory == null ? "." : directory;
        i = fileBaseName == null ? "mqe" : fileBaseName;
        h = fileSuffix == null ? ".trc" : fileSuffix;
        // There is always at least one file. A single file never rotates, so its size is
        // unlimited; otherwise the limit is at least 2096 bytes.
        if (maxCount < 1)
          {
            maxCount = 1;
          }
        this.g = maxCount;
        if (maxCount == 1)
          {
            maxSize = -1L;
          }
        else if (maxSize < 2096L)
          {
            // smallest allowed file size
            maxSize = 2096L;
          }
        this.f = maxSize;
        k = 0;

        /* Build the initial header */
        l = super.a((short)0xA23F);
      }

    @Override
    String a(Throwable t)
      {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        return sw.toString();
      }

    /**
     * Method to write a single record to trace file
     * 
     * @param record Record to be written, formatted so it can be directly added to file
     * @return true if written successfully
     */
    @Override
    boolean a(byte[] record)
      {
        boolean ok = true;

        /*
         * Do we need to rotate to next file?
         */
        if (f != -1L)
          {
            // Rotates when this record plus a header would pass the limit. With f 2096, n 2000 and
            // l 100, a 10-byte record rotates. A record bigger than the limit is still written
            // whole, into the fresh file.
            if (n + record.length + l.length > f)
              {
                // If this pre-rotation write fails, the record is dropped and false is returned.
                ok = b((short)0xA240);
                if (ok)
                  {
                    /* Rotate to next file */
                    try
                      {
                        m.close();
                      }
                    catch (IOException ce)
                      {
                        // the old file is finished with; carry on with the next one
                      }
                    e();
                    ok = b();
                  }
              }
          }
        if (ok)
          {
            // Requires b() to have opened m first.
            try
              {
                m.write(record);
                n += record.length;
                m.flush();
              }
            catch (IOException e)
              {
                ok = false;
              }
          }
        return ok;
      }

    /**
     * Opens the file for index k, replacing any existing one, then writes the header; returns
     * false if either step fails. With directory ".", base "mqe", suffix ".trc", g 10 and k 3, the
     * path is "./mqe03.trc" on Unix.
     */
    boolean b()
      {
        boolean ok = true;

        /*
         * Calculate the filepath
         */
        String path = new StringBuffer()
          .append(j)
          .append(System.getProperty("file.separator"))
          .append(i)
          .append(c())
          .append(h)
          .toString();

        /*
         * Open the file
         */
        e = new File(path);
        if (e.exists())
          {
            e.delete();
          }
        try
          {
            // n is reset before the header is written so that d() counts it.
            n = 0L;
            m = new FileOutputStream(e);

            /*
             * Write the file header
             */
            ok = d();
          }
        catch (IOException ioe)
          {
            ok = false;
          }
        return ok;
      }

    /**
     * Its bytes are not added to n; here it is only called just before rotating.
     */
    boolean b(short flag)
      {
        boolean ok = true;
        try
          {
            m.write(a(flag));
            m.flush();
          }
        catch (IOException e)
          {
            ok = false;
          }
        return ok;
      }

    /**
     * Method to format the file index
     */
    String c()
      {
        // Pads to the digit count of g, not g-1. With g 10, index 3 gives "03"; with g 1, index 0
        // gives "0".
        String result = "";
        /* How many digits required */
        int digits = Integer.toString(g).length();

        /* Pad with leading zeros */
        String num = Integer.toString(k);
        for (int idx = num.length(); idx < digits; idx++)
          {
            result = new StringBuffer()
              .append(result)
              .append("0")
              .toString();
          }

        /* Append the number */
        result = new StringBuffer()
          .append(result)
          .append(num)
          .toString();

        /* Return the answer */
        return result;
      }

    /**
     * Writes the header at the start of each file and counts it in n.
     */
    boolean d()
      {
        boolean ok = true;
        byte[] vh = a();
        try
          {
            m.write(vh);
            m.flush();
            n += vh.length;
          }
        catch (IOException e)
          {
            ok = false;
          }
        return ok;
      }

    /**
     * Method to increment the selected index within the file name (wrapping if required)
     */
    void e()
      {
        // Wraps at g, so with g 3 the files go 0, 1, 2, 0 and the oldest is overwritten.
        k++;
        if (k >= g)
          {
            k = 0;
          }
      }
  }
