// Stand-in for the NetEase push SDK's event listener (com.netease.pushservice.event.c).
package com.netease.pushservice.event;

public interface c {
    void a(b event);
}
