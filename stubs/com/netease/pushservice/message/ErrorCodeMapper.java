// Stand-in for the NetEase push SDK's error texts (com.netease.pushservice.message.ErrorCodeMapper):
// the tree gives none of the server's texts, so an error reads as its code.
package com.netease.pushservice.message;

public final class ErrorCodeMapper {
    private ErrorCodeMapper() {
    }

    public static String getMessage(int code) {
        return "push service error " + code;
    }
}
