package click;

import android.view.View;

/**
 * Click listener of a like button. Each click is handed on at once with its place in the run of
 * quick clicks (1 for the first); once the clicks stop, the run is confirmed once with its count.
 */
public class ActivityUtils implements View.OnClickListener {
    private static final long CONFIRM_DELAY_MS = 500;

    private final VoteActionListener mListener;
    private int mClickCount;
    private final Runnable mConfirm = new Runnable() {
        @Override
        public void run() {
            int count = mClickCount;
            mClickCount = 0;
            mListener.onVoteConfirmed(count);
        }
    };

    public interface VoteActionListener {
        void onVoteClicked(int id);

        void onVoteConfirmed(int id);
    }

    public ActivityUtils(VoteActionListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mClickCount++;
        mListener.onVoteClicked(mClickCount);
        v.removeCallbacks(mConfirm);
        v.postDelayed(mConfirm, CONFIRM_DELAY_MS);
    }
}
