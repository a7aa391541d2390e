package base.app.core.service.config;

import account.BaseView;

/**
 * The app's remote configuration as the recording progress bar reads it. No module registers one
 * in this build, so ServiceRegistry hands out its no-op form, whose calls return null.
 */
public interface ConfigService extends BaseView {

    RecordConfig getRecordConfig();

    interface RecordConfig {
        /**
         * The longest recording, in seconds.
         */
        long getMaxDurationSeconds();
    }
}
