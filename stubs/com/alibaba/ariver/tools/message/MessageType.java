// Stand-in for the message kinds of the Ariver engine's IDE debugging tool RVTools
// (com.alibaba.ariver.tools.message). Only the kinds sent here.
package com.alibaba.ariver.tools.message;

public enum MessageType {
    /** The resources a page loaded, with their timings. */
    RESOURCE
}
