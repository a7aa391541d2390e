/*
 * Lets native code create Java objects through Handler.Callback messages. The static initializer
 * hands one instance to native code. A message with what 1 has its native pointer rebuilt from
 * arg1 and arg2, and it gets back an ImageReaderCallback in message.obj. Calling the empty
 * initialize() forces the class to load, which runs that static block.
 */
package com.taobao.tixel.android.jni;

import android.os.Handler;
import android.os.Message;

import com.taobao.tixel.jni.NativeSupport;

public class ObjectFactory implements Handler.Callback
{
    public static void initialize()
    {
    }

    static {
        ObjectFactory.nClassInitialize(new ObjectFactory());
    }

    @Override
    public boolean handleMessage(Message message)
    {
        switch (message.what) {
            case 1: {
                long ptr = ObjectFactory.getNativePointer(message);
                message.obj = new ImageReaderCallback(ptr);
                return true;
            }
            default:
                // Any other what is left unhandled by returning false.
                return false;
        }
    }

    private ObjectFactory()
    {
    }

    private static long getNativePointer(Message message)
    {
        // The pointer arrives split over the two int fields and is rebuilt by
        // NativeSupport.getAddress.
        return NativeSupport.getAddress(message.arg1, message.arg2);
    }

    private static native void nClassInitialize(ObjectFactory instance);
}
