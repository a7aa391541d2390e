/*
 * Chooses one speed-test method and forwards all measurements to it. The constructor registers a
 * port-80 socket test and a ping test. init sorts them by descending getPriority, then runs each
 * active one against the first request URL and keeps the first that returns a non-negative RTT. If
 * none succeeds, the highest-priority test stays selected. init must run before speedTest, because
 * mSpeedTest is null until then.
 */
package com.netease.httpdns.score.speedtest;

import com.netease.httpdns.configuration.DNSRequestUrl;
import com.netease.httpdns.log.DNSLog;
import com.netease.httpdns.score.speedtest.impl.PingSpeedTest;
import com.netease.httpdns.score.speedtest.impl.Socket80SpeedTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpeedTestManager implements ISpeedTest {

    /**
     * -1 is the value Socket80SpeedTest returns when its connection fails.
     */
    public final static int OCCUR_ERROR = -1;

    public final static int MAX_OVERTIME_RTT = 9999;

    private List<BaseSpeedTest> mSpeedTests;
    private BaseSpeedTest mSpeedTest;

    public SpeedTestManager() {
        mSpeedTests = new ArrayList<>();
        mSpeedTests.add(new Socket80SpeedTest());  // 80 端口测速
        mSpeedTests.add(new PingSpeedTest());  // Ping 测速
    }

    /**
     * 插件排序
     */
    private void sort() {
        Collections.sort(mSpeedTests, new Comparator<BaseSpeedTest>() {
            @Override
            public int compare(BaseSpeedTest first, BaseSpeedTest second) {
                if (first == null || second == null) {
                    return 0;
                }
                // 高的优先级放前面
                return second.getPriority() - first.getPriority();
            }
        });
    }

    public void init() {

        sort(); // 插件中排序

        // This fallback is chosen before probing, so mSpeedTest is set even when every test fails
        // or is inactive.
        mSpeedTest = mSpeedTests.get(0); // 默认测速

        final String firstRequestUrl = DNSRequestUrl.REQUEST_URL[0];

        // 依据优先级依次启动测速模块，选定第一个测速成功的模块
        for (BaseSpeedTest speedTest : mSpeedTests) {
            if (speedTest.isActive()) { // 测试启动

                DNSLog.d("测速模块 " + speedTest.getClass().getSimpleName() + " 启动, 优先级： " + speedTest.getPriority() +
                        ", ip 地址 " + firstRequestUrl);
                // Each probe runs synchronously on the caller's thread; the socket test alone can
                // wait up to 5000 ms.
                int result = speedTest.speedTest(firstRequestUrl);
                DNSLog.d("测速模块 " + speedTest.getClass().getSimpleName() + " 结束, 测速 RTT = " + result);

                // Zero counts as success; only negative results, such as -1, move on to the next
                // test.
                if (result >= 0) {

                    mSpeedTest = speedTest; // 测速模块选定

                    DNSLog.d("SpeedTest = " + mSpeedTest.getClass().getSimpleName());

                    break;
                }
            }
        }
    }


    @Override
    public int speedTest(String ip) {
        // Uses whichever test init selected; a -1 result from the socket test means the connection
        // failed.
        return mSpeedTest.speedTest(ip);
    }
}
