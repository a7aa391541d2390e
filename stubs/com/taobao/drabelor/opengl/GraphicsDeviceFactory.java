// Stand-in for the renderer's graphics device factory (a renderer, not in the app): it hands out the
// GraphicsDevice stand-in, which has no GPU context (its command queues drop their work), so the device
// is never initialized and the initialized callback is not called.
package com.taobao.drabelor.opengl;

public class GraphicsDeviceFactory {

    /** Picks the EGL config of a device. */
    public interface ConfigChooser {
    }

    /** Told once a device's context is up. */
    public interface DeviceInitializedCallback {
        void onDeviceInitialized(GraphicsDevice device);
    }

    private static final ConfigChooser DEFAULT_2D = new ConfigChooser() {
    };

    private int commandQueueCount = 1;
    private ConfigChooser configChooser = DEFAULT_2D;
    private DeviceInitializedCallback deviceInitializedCallback;

    public static ConfigChooser getDefault2DConfigChooser() {
        return DEFAULT_2D;
    }

    public GraphicsDeviceFactory setCommandQueueCount(int count) {
        this.commandQueueCount = count;
        return this;
    }

    public GraphicsDeviceFactory setConfigChooser(ConfigChooser chooser) {
        this.configChooser = chooser;
        return this;
    }

    public GraphicsDeviceFactory setDeviceInitializedCallback(DeviceInitializedCallback callback) {
        this.deviceInitializedCallback = callback;
        return this;
    }

    public GraphicsDevice newInstance() {
        return new GraphicsDevice(commandQueueCount);
    }
}
