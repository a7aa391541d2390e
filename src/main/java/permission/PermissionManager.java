/*
 * Central entry point for runtime permission requests. init stores a config, a default result
 * listener and an interceptor in static fields, and checkInit requires the config to be set. A
 * request runs through the overload chain into requestPermissionsInternal. There
 * adjustMediaPermissions rewrites storage and media permissions for the running SDK level,
 * createRequest picks a handler class from the resulting set, and
 * app.permission3.PermissionRequester wraps that handler and asks the platform. The static state
 * is process-wide, and a later init replaces an earlier one.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import app.permission.AudioPermissionHandler;
import app.permission.CameraPermissionHandler;
import app.permission.ListPermissionHandler;
import app.permission.LocationPermissionHandler;
import app.permission.MultiPermissionHandler;
import app.permission.NoMessagePermissionHandler;
import app.permission.NoPromptPermissionHandler;
import app.permission.NoRationalePermissionHandler;
import app.permission.NullMessagePermissionHandler;
import app.permission.PhonePermissionHandler;
import app.permission.PermissionResultListener;
import app.permission.ReminderPermissionHandler;
import app.permission.StoragePermissionHandler;
import app.permission.VideoRecordPermissionHandler;

import app.permission2.PermissionRationaleListener;
import app.permission2.PermissionRequester;
import app.permission2.PermissionResultHost;

import app.provider.DataProviderHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    /**
     * Set only through init. checkInit tests this field alone, so calling init with a null
     * configuration still fails checkInit.
     */
    public static DataProviderHolder config;

    public static PermissionResultListener callback;

    public static PermissionRequester interceptor;

    /**
     * Must pass before any request is made; otherwise it throws IllegalStateException.
     */
    public static void checkInit() {
        if (config == null) {
            throw new IllegalStateException("PermissionManager has not been initialized, please call " +
                    "PermissionManager.init(PermissionConfig) first.");
        }
    }

    /**
     * Rewrites storage and media read permissions for the platform level. Before API 33 the legacy
     * storage permission is used; from 33 on, the per-media permissions are used. Other
     * permissions keep their place. Permissions must be non-null because Arrays.asList is applied
     * to them.
     */
    public static String[] adjustMediaPermissions(String[] permissions) {
        List<String> rawList = new ArrayList<>(Arrays.asList(permissions));
        boolean isReadStorage = rawList.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isReadImages = rawList.contains(Manifest.permission.READ_MEDIA_IMAGES);
        boolean isReadVideo = rawList.contains(Manifest.permission.READ_MEDIA_VIDEO);
        // With none of the three permissions present, the same array instance is returned
        // unchanged.
        if (!isReadVideo && !isReadImages && !isReadStorage) {
            return permissions;
        }
        // Below API 33 any media permission becomes READ_EXTERNAL_STORAGE. For example, [CAMERA,
        // READ_MEDIA_IMAGES] becomes [CAMERA, READ_EXTERNAL_STORAGE], and an existing storage
        // entry is not added twice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (!rawList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                rawList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            rawList.remove(Manifest.permission.READ_MEDIA_IMAGES);
            rawList.remove(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            rawList.remove(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (isReadImages && !rawList.contains(Manifest.permission.READ_MEDIA_IMAGES)) {
                rawList.add(Manifest.permission.READ_MEDIA_IMAGES);
            }
            if (isReadVideo && !rawList.contains(Manifest.permission.READ_MEDIA_VIDEO)) {
                rawList.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
            // A request for storage alone is widened to both media permissions. For example,
            // [READ_EXTERNAL_STORAGE] on API 34 becomes [READ_MEDIA_IMAGES, READ_MEDIA_VIDEO].
            if (isReadStorage && !isReadImages && !isReadVideo) {
                rawList.add(Manifest.permission.READ_MEDIA_IMAGES);
                rawList.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
        }
        return rawList.toArray(new String[rawList.size()]);
    }

    /**
     * Overwrites all three static fields without any checks.
     */
    public static void init(
            DataProviderHolder configuration,
            PermissionResultListener callback,
            PermissionRequester interceptor) {
        PermissionManager.config = configuration;
        PermissionManager.callback = callback;
        PermissionManager.interceptor = interceptor;
    }

    /**
     * Chooses a handler for the permission set. It returns null for a null or empty array and for
     * a single permission not listed in the switch, and in those cases requestPermissionsInternal
     * does nothing. The parameters shadow the static fields, so the caller's interceptor and
     * callback are used, not the ones stored by init.
     */
    public static PermissionResultListener createRequest(
            String[] permissions,
            PermissionRequester interceptor,
            PermissionRationaleListener rationaleListener,
            PermissionResultListener callback) {
        PermissionResultListener request = null;
        if (permissions == null || permissions.length == 0) {
            return null;
        }
        // A single permission maps to a handler by its name. The storage, audio, phone, location
        // and media handlers are built without the callback, so a supplied callback is not passed
        // to them.
        if (permissions.length == 1) {
            switch (permissions[0]){
                case Manifest.permission.CAMERA:
                    request = new CameraPermissionHandler(interceptor, rationaleListener, callback);
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    request = new StoragePermissionHandler(interceptor, rationaleListener);
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    request = new AudioPermissionHandler(interceptor, rationaleListener);
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                case Manifest.permission.READ_CALL_LOG:
                case Manifest.permission.CALL_PHONE:
                case Manifest.permission.WRITE_CALL_LOG:
                case Manifest.permission.USE_SIP:
                case Manifest.permission.PROCESS_OUTGOING_CALLS:
                case Manifest.permission.ADD_VOICEMAIL:
                    request = new PhonePermissionHandler(interceptor, rationaleListener);
                    break;
                case Manifest.permission.WRITE_CONTACTS:
                case Manifest.permission.READ_CONTACTS:
                    request = new NullMessagePermissionHandler(interceptor, rationaleListener, callback);
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    request = new LocationPermissionHandler(interceptor, rationaleListener);
                    break;
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.READ_MEDIA_VIDEO:
                case Manifest.permission.READ_MEDIA_AUDIO:
                    request = new NoRationalePermissionHandler(interceptor, rationaleListener);
                    break;
                case Manifest.permission.READ_CALENDAR:
                case Manifest.permission.WRITE_CALENDAR:
                    request = new ReminderPermissionHandler(interceptor, rationaleListener, callback);
                    break;

                case Manifest.permission.POST_NOTIFICATIONS:
                    request = new NoMessagePermissionHandler(interceptor, rationaleListener, callback);
                    break;
            }
        } else {
            // For several permissions the first matching rule wins, so the order of these tests
            // decides the handler.
            List<String> permissionList = Arrays.asList(permissions);
            // Phone state together with either storage permission is matched at any list size,
            // ahead of every other rule.
            if (permissionList.contains(Manifest.permission.READ_PHONE_STATE) &&
                    (permissionList.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                request = new NoPromptPermissionHandler(interceptor, rationaleListener);
            } else if (permissionList.size() == 2 && permissionList.contains(Manifest.permission.ACCESS_COARSE_LOCATION) && permissionList.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                request = new LocationPermissionHandler(interceptor, rationaleListener);
            } else if (permissionList.size() == 2 && permissionList.contains(Manifest.permission.READ_CALENDAR) && permissionList.contains(Manifest.permission.WRITE_CALENDAR)) {
                request = new ReminderPermissionHandler(interceptor, rationaleListener, callback);
            } else if (permissionList.size() == 3 && permissionList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissionList.contains(Manifest.permission.RECORD_AUDIO) && permissionList.contains(Manifest.permission.CAMERA)) {
                request = new MultiPermissionHandler(interceptor, rationaleListener);
            } else if (permissionList.size() == 2 && permissionList.contains(Manifest.permission.CAMERA) && permissionList.contains(Manifest.permission.RECORD_AUDIO)) {
                request = new VideoRecordPermissionHandler(interceptor, rationaleListener, callback);
            } else if (permissionList.contains(Manifest.permission.READ_MEDIA_IMAGES) || permissionList.contains(Manifest.permission.READ_MEDIA_VIDEO)) {
                request = new NoRationalePermissionHandler(interceptor, rationaleListener);
            } else {
                // The fallback handler receives the full list, so it can deal with arbitrary
                // combinations.
                request = new ListPermissionHandler(interceptor, rationaleListener, callback, permissionList);
            }
        }
        return request;
    }

    /**
     * Runs checkInit first, so nothing is requested before init.
     */
    public static void requestPermissionsInternal(
            Context context,
            String[] permissions,
            PermissionRequester interceptor,
            PermissionRationaleListener rationaleListener,
            PermissionResultListener callback,
            String forbiddenPermission) {
        checkInit();
        // Adjusting first means the handler is chosen from the platform-appropriate list, and that
        // same adjusted array is what gets requested.
        permissions = adjustMediaPermissions(permissions);
        PermissionResultListener request = createRequest(permissions, interceptor, rationaleListener, callback);
        if (request != null) {
            app.permission3.PermissionRequester requester = app.permission3.PermissionRequester.create(context, request);
            // forbiddenPermission is stored as the requester's reason; every shown overload passes
            // null.
            requester.reason = forbiddenPermission;
            // The requester is registered as the result callback before requestDefault, so the
            // platform's answer is routed to it.
            if (context instanceof PermissionResultHost) {
                ((PermissionResultHost)context).setRequestPermissionResultCallback(requester);
                requester.requestDefault(permissions);
            } else {
                // A context that does not implement PermissionResultHost gets no request, and only
                // the handler's error hook is called.
                request.onPermissionRequestedError("Context is not an instance of BaseActivity.");
            }
        }
    }

    /**
     * The convenience overloads each fill one more trailing argument with null and all end in
     * requestPermissionsInternal. They forward the caller's interceptor, not the one stored by
     * init.
     */
    public static void requestPermissionsWithCallback(
            Context context,
            String[] permissions,
            PermissionRequester interceptor,
            PermissionRationaleListener rationaleListener,
            PermissionResultListener callback) {
        requestPermissionsInternal(context, permissions, interceptor, rationaleListener, callback, null);
    }

    public static void requestPermissionsWithListener(
            Context context,
            String[] permissions,
            PermissionRequester interceptor,
            PermissionRationaleListener rationaleListener) {
        requestPermissionsWithCallback(context, permissions, interceptor, rationaleListener, null);
    }

    public static void requestPermissions(
            Context context,
            String[] permissions,
            PermissionRequester interceptor) {
        requestPermissionsWithListener(context, permissions, interceptor, null);
    }

    public static DataProviderHolder getConfig() {
        return config;
    }

    public static PermissionResultListener getCallback() {
        return callback;
    }

    public static PermissionRequester getInterceptor() {
        return interceptor;
    }
}
