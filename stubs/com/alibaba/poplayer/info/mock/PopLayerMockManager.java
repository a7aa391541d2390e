// Stand-in for the PopLayer SDK's config mock switch (com.alibaba.poplayer.info.mock.PopLayerMockManager),
// used by the debug panel to try configs. Mock data is kept in memory only and no config is popped.
package com.alibaba.poplayer.info.mock;

public class PopLayerMockManager {

    private static final PopLayerMockManager INSTANCE = new PopLayerMockManager();

    private boolean mocking;
    private boolean persistentMocking;
    private boolean constraintMocking;
    private String mockData = "";
    private String mockParamData = "";
    private String configMockData = "";
    private long timeTravelSec;

    public static PopLayerMockManager instance() {
        return INSTANCE;
    }

    public void setMock(boolean mock, String data, boolean persistent, boolean constraintMock,
                        long timeTravelSec, String paramData) {
        this.mocking = mock;
        this.mockData = data == null ? "" : data;
        this.persistentMocking = mock && persistent;
        this.constraintMocking = constraintMock;
        this.timeTravelSec = timeTravelSec;
        this.mockParamData = paramData == null ? "" : paramData;
    }

    public boolean isMocking() {
        return mocking;
    }

    public boolean isPersistentMocking() {
        return persistentMocking;
    }

    public boolean isConstraintMocking() {
        return constraintMocking;
    }

    public String getPersistentMockData() {
        return persistentMocking ? mockData : "";
    }

    public String getMockParamData() {
        return mockParamData;
    }

    public long getTimeTravelSec() {
        return timeTravelSec;
    }

    /** Time travel is kept in memory only, so there is nothing to sync. */
    public void syncTimeTravelSec() {
    }

    public void putConfigMockData(String data) {
        this.configMockData = data == null ? "" : data;
        if (this.configMockData.length() == 0) {
            mocking = false;
            persistentMocking = false;
            mockData = "";
        }
    }

    public String getConfigMockData() {
        return configMockData;
    }
}
