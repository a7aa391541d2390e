// Stand-in for the renderer's basic compositor (com.taobao.drabelor.stage.BasicCompositorImpl); the renderer is a
// device engine that is not rebuilt. It keeps its extensions and hands them a host (command queue, context,
// tracker, the outlets they register); it draws nothing, so no frame can be scheduled and stage hooks run only on
// realize/unrealize.
package com.taobao.drabelor.stage;

import android.content.Context;

import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.AbstractExtension;
import com.taobao.taopai.stage.DataHost;
import com.taobao.taopai.stage.DeviceImageHost;
import com.taobao.taopai.stage.ExtensionHost;
import com.taobao.taopai.stage.ObjectFactory1;
import com.taobao.taopai.stage.ScheduleData;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;

import java.util.ArrayList;

/**
 * Extensions are made by their factories with the inner Host and kept in the order added, which is
 * also the order getExtension searches, so it returns the first instance of the type. The realized
 * flag means each realize or unrealize transition calls onCreate or onDestroy only once per
 * extension, and an extension added while realized is created at once. close unrealizes first,
 * then releases every extension and empties the list.
 */
public class BasicCompositorImpl extends AbstractCompositor {

    private final Context context;
    private final DefaultCommandQueue commandQueue;
    private final boolean restricted;
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();
    private final Host host = new Host();
    private boolean realized;

    public BasicCompositorImpl(Context context, DefaultCommandQueue commandQueue, boolean restricted) {
        this.context = context;
        this.commandQueue = commandQueue;
        this.restricted = restricted;
    }

    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        T extension = factory.create(host);
        extensions.add(extension);
        if (realized) {
            extension.onCreate();
        }
        return extension;
    }

    @Override
    public <T extends Extension> T getExtension(Class<T> type) {
        for (AbstractExtension extension : extensions) {
            if (type.isInstance(extension)) {
                return type.cast(extension);
            }
        }
        return null;
    }

    @Override
    public void realize() {
        if (!realized) {
            realized = true;
            for (AbstractExtension extension : extensions) {
                extension.onCreate();
            }
        }
    }

    @Override
    public void unrealize() {
        if (realized) {
            realized = false;
            for (AbstractExtension extension : extensions) {
                extension.onDestroy();
            }
        }
    }

    @Override
    public void close() {
        unrealize();
        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    @Override
    public void setCanvasPixelFormat(int pixelFormat) {
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }

    @Override
    public void notifyContentChanged(Project project, int content) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setVideoFrame(int textureId, int timestamp) {
    }

    @Override
    public void setVideoTransform(int numFrames, int width, int height, boolean hflip, float[] matrix) {
    }

    @Override
    public void setShardMask(int shardMask) {
    }

    private final class Host extends ExtensionHost {

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public void setCaptureOutput(TextureOutputLink output) {
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return null;
        }

        @Override
        public Tracker getTracker() {
            return Trackers.TRACKER;
        }

        @Override
        public boolean scheduleFrame(ScheduleData data) {
            return false;
        }

        @Override
        public boolean hasPendingFrame() {
            return false;
        }

        @Override
        public void notifyProgress() {
        }

        @Override
        public long getScheduleInTimestamp() {
            return 0;
        }

        @Override
        public void setCanvasSize(int width, int height) {
        }

        @Override
        public void setRenderOutput(RenderOutput output, int width, int height) {
        }

        @Override
        public void setRenderOutput(RenderOutput output, int flags, int width, int height) {
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink output) {
        }

        @Override
        public void setSourceImage(DeviceImageHost image) {
        }

        @Override
        public void setVisionData(DataHost data) {
        }
    }
}
