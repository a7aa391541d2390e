/*
 * Shows a user name with an optional icon at its right end and routes to a page when tapped.
 * Callers set a UsernameViewInfo; refresh copies its display name, icon, max width, bold flag and
 * text color onto the inner TextView, and onClick reads the same info to open its jump URL. Text
 * size and color come from the XML attributes at inflation, and only a non-zero info text color
 * overrides the color. An optional AvailabilityCheck can stop the default click routing.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Rect;
import com.quanoto.R;
import com.quanoto.modules.track.BaseAction;

import router.RouteRequest;
import router.RouterInitializer;

import res.ResourceUtils;

public class SeedingUsernameView extends FrameLayout implements View.OnClickListener {
    /**
     * When set and isAvailable() returns true, onClick does no routing.
     */
    private AvailabilityCheck mOnClickUserListener;
    /**
     * Starts true; when false, shop users get no shop icon and fall through to the user-type
     * checks.
     */
    private boolean mShowShop;
    /**
     * Registered on the name TextView in init to catch touches on the right-end icon.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            return SeedingUsernameView.this.onUserNameTouch(view, motionEvent);
        }
    };
    private TextView tvUserName;
    private UsernameViewInfo mUsernameViewInfo;

    public SeedingUsernameView(Context context) {
        this(context, null);
    }

    public SeedingUsernameView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SeedingUsernameView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mShowShop = true;
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        inflate(getContext(), R.layout.a2b, this);
        // Reads two attributes from the XML: index 0 as a dimension (42 px if absent) and index 1
        // as a color; the size is applied in pixels, so it is not scaled again.
        TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, new int[]{16842901, 16842904});
        float dimension = obtainStyledAttributes.getDimension(0, 42.0f);
        int color = obtainStyledAttributes.getColor(1, -16777216);
        obtainStyledAttributes.recycle();
        this.tvUserName = (TextView) findViewById(R.id.dpy);
        this.tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension);
        this.tvUserName.setTextColor(color);
        // The name starts empty with no icons until setUsernameViewInfo is called.
        this.tvUserName.setText((CharSequence) null);
        this.tvUserName.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        this.tvUserName.setOnTouchListener(this.mOnTouchListener);
        // Clicks anywhere on this view go to onClick.
        setOnClickListener(this);
    }

    /**
     * Icon priority is shop (only while mShowShop is true), then user type 1 or 2, then type 3,
     * then badge type 1, otherwise no icon; in the first three cases the highlight flag picks the
     * alternate drawable, e.g. a highlighted type-3 user gets R.drawable.ic.
     */
    private void refresh() {
        Drawable drawable;
        int i;
        UsernameViewInfo usernameViewInfo = this.mUsernameViewInfo;
        if (usernameViewInfo != null) {
            if (UsernameViewInfo.isShop(usernameViewInfo) && this.mShowShop) {
                drawable = ResourceUtils.getDrawable(getContext(), UsernameViewInfo.isHighlight(this.mUsernameViewInfo) ? R.drawable.aku : R.drawable.ak4);
            } else if (UsernameViewInfo.getUserType(this.mUsernameViewInfo) == 1 || UsernameViewInfo.getUserType(this.mUsernameViewInfo) == 2) {
                drawable = ResourceUtils.getDrawable(getContext(), UsernameViewInfo.isHighlight(this.mUsernameViewInfo) ? R.drawable.id : R.drawable.ig);
            } else if (UsernameViewInfo.getUserType(this.mUsernameViewInfo) == 3) {
                drawable = ResourceUtils.getDrawable(getContext(), UsernameViewInfo.isHighlight(this.mUsernameViewInfo) ? R.drawable.ic : R.drawable.ib);
            } else if (UsernameViewInfo.getBadgeType(this.mUsernameViewInfo) == 1) {
                drawable = ResourceUtils.getDrawable(getContext(), R.drawable.ggw);
            } else {
                drawable = null;
            }
            this.tvUserName.setText(UsernameViewInfo.getDisplayName(this.mUsernameViewInfo));
            this.tvUserName.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, drawable, (Drawable) null);
            TextView textView = this.tvUserName;
            // A max width of 0 or less removes the limit by using Integer.MAX_VALUE.
            if (UsernameViewInfo.getMaxWidth(this.mUsernameViewInfo) > 0) {
                i = UsernameViewInfo.getMaxWidth(this.mUsernameViewInfo);
            } else {
                i = Integer.MAX_VALUE;
            }
            textView.setMaxWidth(i);
            this.tvUserName.getPaint().setFakeBoldText(UsernameViewInfo.isBold(this.mUsernameViewInfo));
            // A text color of 0 keeps the current color, which may come from the XML or from an
            // earlier info.
            if (UsernameViewInfo.getTextColor(this.mUsernameViewInfo) != 0) {
                this.tvUserName.setTextColor(UsernameViewInfo.getTextColor(this.mUsernameViewInfo));
                return;
            }
            return;
        }
        // Null info clears the text and icon, but max width, bold and color keep their last
        // values.
        this.tvUserName.setText((CharSequence) null);
        this.tvUserName.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
    }

    /**
     * Does nothing without info or when the listener reports available, and an empty jump URL also
     * does nothing. Otherwise it routes to the URL and adds the track action under the skip-action
     * key when one exists.
     */
    @Override
    public void onClick(View view) {
        if (this.mUsernameViewInfo == null) {
            return;
        }
        AvailabilityCheck availabilityCheck = this.mOnClickUserListener;
        if (availabilityCheck != null && availabilityCheck.isAvailable()) {
            return;
        }
        if (!TextUtils.isEmpty(UsernameViewInfo.getJumpUrl(this.mUsernameViewInfo))) {
            RouteRequest withPathParams = RouterInitializer.createRouter(getContext()).withPathParams(UsernameViewInfo.getJumpUrl(this.mUsernameViewInfo));
            if (UsernameViewInfo.getTrackAction(this.mUsernameViewInfo) != null) {
                withPathParams.withSerializable("com_quanoto_modules_track_skip_action", UsernameViewInfo.getTrackAction(this.mUsernameViewInfo));
            }
            withPathParams.start();
        }
    }

    // Handles touches that land on the drawable at the right end of the user name
    private boolean onUserNameTouch(View view, MotionEvent motionEvent) {
        Drawable drawable;
        // Only a down event (action 0) counts, and only when its x lies between the right content
        // edge and that edge minus the icon width; e.g. width 300, right padding 10 and a 40 px
        // icon accept x from 250 to 290.
        if (motionEvent.getAction() == 0 && (drawable = this.tvUserName.getCompoundDrawables()[2]) != null && motionEvent.getX() <= view.getWidth() - view.getPaddingRight() && motionEvent.getX() >= (view.getWidth() - view.getPaddingRight()) - Rect.width(drawable.getBounds())) {
            return onClickVIP();
        }
        return false;
    }

    /**
     * Always returns false, so the touch is not consumed and the TextView handles it as usual.
     */
    private boolean onClickVIP() {
        return false;
    }

    public void setOnClickUserListener(AvailabilityCheck availabilityCheck) {
        this.mOnClickUserListener = availabilityCheck;
    }

    /**
     * Takes effect at the next refresh, which happens on the next setUsernameViewInfo call.
     */
    public void setShowShop(boolean showShop) {
        this.mShowShop = showShop;
    }

    /**
     * Replaces the info and redraws at once; changes made to the info later show only after
     * another call.
     */
    public void setUsernameViewInfo(UsernameViewInfo usernameViewInfo) {
        this.mUsernameViewInfo = usernameViewInfo;
        refresh();
    }

    /**
     * Holder with chained setters that return this. The static getters read the given instance and
     * would throw NullPointerException on null, so refresh and onClick call them only after a null
     * check. textColor has no setter and is set through the public field.
     */
    public static class UsernameViewInfo {
        public boolean bold;
        public String displayName;
        public String jumpUrl;
        public int maxWidth;
        public boolean shop;
        public int textColor;
        public BaseAction trackAction;
        public String userName;
        public int userType;
        /**
         * The default 0 means no badge icon; refresh checks only for 1.
         */
        public int badgeType = 0;
        public boolean highlight = false;

        public static boolean isBold(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.bold;
        }

        public static boolean isHighlight(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.highlight;
        }

        public static boolean isShop(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.shop;
        }

        public String openId;
        public boolean showFollow;

        public UsernameViewInfo setOpenId(String openId) {
            this.openId = openId;
            return this;
        }

        public UsernameViewInfo setShowFollow(boolean showFollow) {
            this.showFollow = showFollow;
            return this;
        }

        public boolean compactable;

        public UsernameViewInfo setCompactable(boolean compactable) {
            this.compactable = compactable;
            return this;
        }

        public UsernameViewInfo setBadgeType(int badgeType) {
            this.badgeType = badgeType;
            return this;
        }

        public UsernameViewInfo setBold(boolean bold) {
            this.bold = bold;
            return this;
        }

        public UsernameViewInfo setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public UsernameViewInfo setHighlight(boolean highlight) {
            this.highlight = highlight;
            return this;
        }

        public UsernameViewInfo setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
            return this;
        }

        public UsernameViewInfo setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public UsernameViewInfo setShop(boolean shop) {
            this.shop = shop;
            return this;
        }

        public UsernameViewInfo setTrackAction(BaseAction baseAction) {
            this.trackAction = baseAction;
            return this;
        }

        public UsernameViewInfo setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public UsernameViewInfo setUserType(int userType) {
            this.userType = userType;
            return this;
        }

        public static int getBadgeType(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.badgeType;
        }

        public static String getDisplayName(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.displayName;
        }

        public static String getJumpUrl(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.jumpUrl;
        }

        public static int getMaxWidth(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.maxWidth;
        }

        public static int getTextColor(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.textColor;
        }

        public static BaseAction getTrackAction(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.trackAction;
        }

        public static int getUserType(UsernameViewInfo usernameViewInfo) {
            return usernameViewInfo.userType;
        }
    }
}
