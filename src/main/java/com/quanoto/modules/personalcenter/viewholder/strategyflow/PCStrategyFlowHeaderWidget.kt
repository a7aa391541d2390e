/*
 * Renders one header tile of a strategy flow as a fixed-width column, a quarter of the screen's
 * usable width, by restyling one inflated layout according to a PCStrategyFlowModel. setData
 * stores the model, and updateView picks a branch by userType: old users get a left-aligned plain
 * tile, and new users get centred text on a background image chosen by actionType, or blank text
 * for unknown action types. Every branch works on the same inflated views (background image, two
 * text lines and an action button), found by id each time. So any size, colour, typeface, margin,
 * layout rule or visibility one call sets stays until a later call overwrites it.
 * checkActionButtonIsEnable shows or hides the button from buttonTitle in the branches that call
 * it.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.resources.AppResources
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel
import com.bradelor.shape.ShapeDrawable
import com.bradelor.shape.ShapeRelativeLayout
import com.taobao.codetrack.sdk.util.ReportUtil

class PCStrategyFlowHeaderWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last model passed to setData, and is null until then. Every branch reads its
     * types, titles and button text from here rather than taking them as arguments.
     */
    private var dataModel: PCStrategyFlowModel? = null

    init {
        // Inflating with this as the parent attaches the layout's children to this FrameLayout, so
        // every id lookup below resolves through this view.
        View.inflate(context, AppResources.LayoutRes.pc_strategry_flow_header_widget, this)
        // Worked example for the width set below: if dpToPx(1) is 3 px on a 1080 px screen, (1080
        // - 72 - 60 - 45) / 4 = 225.75, which truncates to 225 px. If root has no layout params
        // yet, the safe call skips the assignment.
        val root: ShapeRelativeLayout = findViewById(AppResources.IdRes.root)
        // Screen width minus outer margins, inner paddings and the three gaps, split into four columns
        root.layoutParams?.width = ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(12) * 2 - DensityUtils.dpToPx(10) * 2 - DensityUtils.dpToPx(5) * 3) / 4f).toInt()
    }

    /**
     * userType 1 selects the new-user tile and 2 the old-user tile. Any other value, or a null
     * model, changes nothing, so the views keep whatever the previous setData drew.
     */
    private fun updateView() {
        when (dataModel?.userType) {
            1 -> showNewUserView()
            2 -> showOldUserView()
        }
    }

    /**
     * Builds the old-user tile: no background image, a bold 16dp title and a 12dp subtitle pinned
     * to the left, and a horizontal gradient pill button at the bottom left. It never calls
     * setViewCenterInParent, so it only adds left alignment to the rules already on each view.
     */
    private fun showOldUserView() {
        val strategyFlowHeaderBackground: QuanotoImageView = findViewById(AppResources.IdRes.strategry_flow_header_background)
        strategyFlowHeaderBackground.visibility = GONE
        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        firstLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_black))
        // setTypeface with BOLD derives a bold face from the current one. The other branches undo
        // it by passing Typeface.create(..., NORMAL).
        firstLineTxt.setTypeface(findViewById<TextView>(AppResources.IdRes.first_line_txt).typeface,
                Typeface.BOLD)
        (firstLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(13)
        // Adds ALIGN_PARENT_LEFT and a 9dp left margin on top of the 13dp top margin set above.
        setViewAliParentLeft(firstLineTxt)
        // A null model or a null mainTitle gives empty text instead of leaving text from an
        // earlier call.
        findViewById<TextView>(AppResources.IdRes.first_line_txt).text = dataModel?.mainTitle ?: ""

        val secondLineTxt: TextView = findViewById(AppResources.IdRes.second_line_txt)
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        secondLineTxt.setTextColor(Color.parseColor("#FFFF0000"))
        // Typeface.create with NORMAL derives a non-bold face from the current one, which clears a
        // bold style left on this line by an earlier branch such as the activity tile.
        secondLineTxt.setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.second_line_txt).typeface, Typeface.NORMAL),
                Typeface.NORMAL)
        (secondLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(1)
        setViewAliParentLeft(secondLineTxt)
        findViewById<TextView>(AppResources.IdRes.second_line_txt).text = dataModel?.subTitle ?: ""


        // Uses a two-stop left-to-right gradient with a 21dp corner radius, giving a rounded pill
        // behind the button text.
        val colors = intArrayOf(Color.parseColor("#FF0000"), Color.parseColor("#FF3164"))
        val drawable = ShapeDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        drawable.cornerRadius = DensityUtils.dpToPxFloat(21f)
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.autoMirror(true)
        val action: TextView = findViewById(AppResources.IdRes.action)
        action.background = drawable
        (action.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = DensityUtils.dpToPx(9)
        (action.layoutParams as? RelativeLayout.LayoutParams)?.leftMargin = DensityUtils.dpToPx(10)
        (action.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_LEFT, AppResources.IdRes.root)
        // setViewAliParentLeft runs last and sets the left margin to 9dp, overwriting the 10dp
        // assigned above, so the button ends with a 9dp margin.
        action.minHeight = DensityUtils.dpToPx(21)
        action.minWidth = DensityUtils.dpToPx(60)
        action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        action.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        // Decides the button's visibility and text from buttonTitle, and hides the button when the
        // title is missing or empty.
        checkActionButtonIsEnable(dataModel)
        setViewAliParentLeft(action)
    }

    /**
     * New-user tiles share centred text and a centred button. All three views lose
     * ALIGN_PARENT_LEFT and gain CENTER_HORIZONTAL before a branch styles them, while any left
     * margin from an earlier old-user call stays on the params.
     */
    private fun showNewUserView() {
        setViewCenterInParent(findViewById(AppResources.IdRes.first_line_txt))
        setViewCenterInParent(findViewById(AppResources.IdRes.second_line_txt))
        setViewCenterInParent(findViewById(AppResources.IdRes.action))
        // actionType 1 to 4 pick the coupon, red packet, new-user-only and activity styles. Any
        // other value, including null, falls to clearView.
        when (dataModel?.actionType) {
            1 -> showNewUserCouponView()
            2 -> showNewUserRedPackageView()
            3 -> showOnlyNewUser()
            4 -> showNewUserActivityView()
            else -> clearView()
        }
    }

    /**
     * Empties both text lines and strips the button's text and background. The background image,
     * the button's visibility and all text styles stay as a previous call left them.
     */
    private fun clearView() {
        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.text = ""

        val secondLineTxt: TextView = findViewById(AppResources.IdRes.second_line_txt)
        secondLineTxt.text = ""

        val action: TextView = findViewById(AppResources.IdRes.action)
        action.background = null
        action.text = ""
    }

    /**
     * Builds the coupon title from mainTitle and couponType, shrinking one character to 0.8 of the
     * text size. The line is emptied first, so a couponType other than 0 or 1, or a null mainTitle
     * with type 1, leaves it blank instead of showing earlier text.
     */
    private fun  formatMainTitle(){
        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.text = ""

        when (dataModel?.couponType) {
            0 -> {
                // Type 0 puts the unit string resource in front and shrinks only index 0. For
                // example, a one-character unit U and mainTitle "20" give "U20", with only U at
                // 0.8 size. setSpan needs the built string to be at least one character long.
                val spanStr = SpannableString("" + resources.getString(AppResources.StringRes.unit_of_monkey) + (dataModel?.mainTitle ?: ""))
                spanStr.setSpan(RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(AppResources.IdRes.first_line_txt).text = spanStr
            }
            1 -> {
                dataModel?.mainTitle?.let {
                    val spanStr = SpannableString(it + "折")
                    // Type 1 appends the suffix and shrinks only that character. For example,
                    // mainTitle "8.5" gives a four-character string whose span runs from 3 to 4.
                    spanStr.setSpan(RelativeSizeSpan(0.8f), it.length, it.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(AppResources.IdRes.first_line_txt).text = spanStr
                }
            }
        }
    }

    /**
     * Removing ALIGN_PARENT_LEFT lets the centring take effect, since a left alignment left by the
     * old-user tile would otherwise hold the view at the left edge. For these parent rules
     * RelativeLayout only checks that the value is non-zero, so passing the root id acts as true.
     */
    private fun setViewCenterInParent(view: View) {
        (view.layoutParams as? RelativeLayout.LayoutParams)?.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        (view.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.CENTER_HORIZONTAL, AppResources.IdRes.root)
    }

    /**
     * Pins a view to the left edge with a 9dp margin. It adds the rule but leaves any
     * CENTER_HORIZONTAL already on the params.
     */
    private fun setViewAliParentLeft(view: View) {
        (view.layoutParams as? RelativeLayout.LayoutParams)?.leftMargin = DensityUtils.dpToPx(9)
        (view.layoutParams as? RelativeLayout.LayoutParams)?.addRule(RelativeLayout.ALIGN_PARENT_LEFT, AppResources.IdRes.root)
    }

    /**
     * Builds the coupon tile: a coupon background image, a white 17dp non-bold title built by
     * formatMainTitle, a white subtitle, and a pale gradient button with 9.5dp text.
     * checkActionButtonIsEnable then sets the button's visibility and text.
     */
    private fun showNewUserCouponView() {
        val strategyFlowHeaderBackground: QuanotoImageView = findViewById(AppResources.IdRes.strategry_flow_header_background)
        strategyFlowHeaderBackground.visibility = VISIBLE
        // The image view is looked up again here, and it is the same view that was just made
        // visible.
        ImageLoader.loadDrawableRes(AppResources.DrawableRes.pc_strategry_flow_coupon, findViewById<QuanotoImageView>(AppResources.IdRes.strategry_flow_header_background))

        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        firstLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        findViewById<TextView>(AppResources.IdRes.first_line_txt).setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.first_line_txt).typeface, Typeface.NORMAL),
                Typeface.NORMAL)
        (firstLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(12)

        formatMainTitle()

        val secondLineTxt: TextView = findViewById(AppResources.IdRes.second_line_txt)
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        secondLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        secondLineTxt.setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.second_line_txt).typeface, Typeface.NORMAL),
                Typeface.NORMAL)
        (secondLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(1)
        findViewById<TextView>(AppResources.IdRes.second_line_txt).text = dataModel?.subTitle ?: ""


        // Uses a two-stop top-to-bottom gradient with a 17.5dp radius. The red packet, activity
        // and new-user-only tiles build the same button background.
        val colors = intArrayOf(Color.parseColor("#FFEEC8"), Color.parseColor("#FFD287"))
        val drawable = ShapeDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        drawable.cornerRadius = DensityUtils.dpToPxFloat(17.5f)
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.autoMirror(true)
        val action: TextView = findViewById(AppResources.IdRes.action)
        action.background = drawable
        (action.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = DensityUtils.dpToPx(7)
        action.minWidth = DensityUtils.dpToPx(56)
        action.minHeight = DensityUtils.dpToPx(18)
        action.setTextColor(Color.parseColor("#8A3E00"))
        action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.5f)
        checkActionButtonIsEnable(dataModel)
    }

    /**
     * Builds the red packet tile, laid out like the coupon tile but with a bold title, a 26dp top
     * margin, a plain text title and 10dp button text.
     */
    private fun showNewUserRedPackageView() {
        val strategyFlowHeaderBackground: QuanotoImageView = findViewById(AppResources.IdRes.strategry_flow_header_background)
        strategyFlowHeaderBackground.visibility = VISIBLE
        ImageLoader.loadDrawableRes(AppResources.DrawableRes.pc_strategry_flow_red_package, findViewById<QuanotoImageView>(AppResources.IdRes.strategry_flow_header_background))

        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        firstLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        findViewById<TextView>(AppResources.IdRes.first_line_txt).setTypeface(findViewById<TextView>(AppResources.IdRes.first_line_txt).typeface,
                Typeface.BOLD)
        (firstLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(26)
        // The suffix is appended even when mainTitle is null, so a missing title shows the suffix
        // alone.
        findViewById<TextView>(AppResources.IdRes.first_line_txt).text = (dataModel?.mainTitle ?: "") + "元"

        val secondLineTxt: TextView = findViewById(AppResources.IdRes.second_line_txt)
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        secondLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        secondLineTxt.setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.second_line_txt).typeface, Typeface.NORMAL),
                Typeface.NORMAL)
        (secondLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(1)
        // Only a null subTitle falls back to the literal, so an empty string is shown as empty.
        findViewById<TextView>(AppResources.IdRes.second_line_txt).text = dataModel?.subTitle
                ?: "现金红包"


        val colors = intArrayOf(Color.parseColor("#FFEEC8"), Color.parseColor("#FFD287"))
        val drawable = ShapeDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        drawable.cornerRadius = DensityUtils.dpToPxFloat(17.5f)
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.autoMirror(true)
        val action: TextView = findViewById(AppResources.IdRes.action)
        action.background = drawable
        (action.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = DensityUtils.dpToPx(7)
        action.minWidth = DensityUtils.dpToPx(56)
        action.minHeight = DensityUtils.dpToPx(18)
        action.setTextColor(Color.parseColor("#8A3E00"))
        action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        checkActionButtonIsEnable(dataModel)
    }

    /**
     * Builds the activity tile: the activity background image, a 12dp non-bold title with a
     * literal fallback when mainTitle is null, and a bold 12dp subtitle.
     */
    private fun showNewUserActivityView() {
        val strategyFlowHeaderBackground: QuanotoImageView = findViewById(AppResources.IdRes.strategry_flow_header_background)
        strategyFlowHeaderBackground.visibility = VISIBLE
        ImageLoader.loadDrawableRes(AppResources.DrawableRes.pc_strategry_flow_activity, findViewById<QuanotoImageView>(AppResources.IdRes.strategry_flow_header_background))

        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        firstLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        findViewById<TextView>(AppResources.IdRes.first_line_txt).setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.first_line_txt).typeface, Typeface.NORMAL),
                Typeface.NORMAL)
        (firstLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(20)
        findViewById<TextView>(AppResources.IdRes.first_line_txt).text = dataModel?.mainTitle
                ?: "新人专享"

        val secondLineTxt: TextView = findViewById(AppResources.IdRes.second_line_txt)
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        secondLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        secondLineTxt.setTypeface(findViewById<TextView>(AppResources.IdRes.second_line_txt).typeface,
                Typeface.BOLD)
        (secondLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(1)
        findViewById<TextView>(AppResources.IdRes.second_line_txt).text = dataModel?.subTitle ?: ""


        val colors = intArrayOf(Color.parseColor("#FFEEC8"), Color.parseColor("#FFD287"))
        val drawable = ShapeDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        drawable.cornerRadius = DensityUtils.dpToPxFloat(17.5f)
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.autoMirror(true)
        val action: TextView = findViewById(AppResources.IdRes.action)
        action.background = drawable
        (action.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = DensityUtils.dpToPx(7)
        action.minWidth = DensityUtils.dpToPx(56)
        action.minHeight = DensityUtils.dpToPx(18)
        action.setTextColor(Color.parseColor("#8A3E00"))
        // This view does not call checkActionButtonIsEnable, so it makes the button visible
        // itself. A null buttonTitle falls back to "立即使用".
        action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        action.visibility = VISIBLE
        action.text = dataModel?.buttonTitle ?: "立即使用"
    }

    /**
     * Builds the new-user-only tile. It reuses the activity background image and title styling,
     * with a fixed literal subtitle instead of subTitle. It sets no typeface on the second line,
     * so that line keeps the face a previous call gave it, which is bold after the activity tile.
     */
    private fun showOnlyNewUser() {
        val strategyFlowHeaderBackground: QuanotoImageView = findViewById(AppResources.IdRes.strategry_flow_header_background)
        strategyFlowHeaderBackground.visibility = VISIBLE
        ImageLoader.loadDrawableRes(AppResources.DrawableRes.pc_strategry_flow_activity, findViewById<QuanotoImageView>(AppResources.IdRes.strategry_flow_header_background))

        val firstLineTxt: TextView = findViewById(AppResources.IdRes.first_line_txt)
        firstLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        firstLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        findViewById<TextView>(AppResources.IdRes.first_line_txt).setTypeface(Typeface.create(findViewById<TextView>(AppResources.IdRes.first_line_txt).typeface, Typeface.NORMAL),
                Typeface.NORMAL)
        (firstLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(20)
        findViewById<TextView>(AppResources.IdRes.first_line_txt).text = dataModel?.mainTitle
                ?: "新人专享"

        val secondLineTxt: TextView = findViewById(AppResources.IdRes.second_line_txt)
        secondLineTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        secondLineTxt.setTextColor(resources.getColor(AppResources.ColorRes.text_color_white))
        (secondLineTxt.layoutParams as? RelativeLayout.LayoutParams)?.topMargin = DensityUtils.dpToPx(1)
        findViewById<TextView>(AppResources.IdRes.second_line_txt).text = "包邮底价"


        val colors = intArrayOf(Color.parseColor("#FFEEC8"), Color.parseColor("#FFD287"))
        val drawable = ShapeDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        drawable.cornerRadius = DensityUtils.dpToPxFloat(17.5f)
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT)
        drawable.autoMirror(true)
        val action: TextView = findViewById(AppResources.IdRes.action)
        action.background = drawable
        (action.layoutParams as? RelativeLayout.LayoutParams)?.bottomMargin = DensityUtils.dpToPx(7)
        action.minWidth = DensityUtils.dpToPx(56)
        action.minHeight = DensityUtils.dpToPx(18)
        action.setTextColor(Color.parseColor("#8A3E00"))
        // As in the activity view, the button is made visible and a null buttonTitle falls back
        // to "立即使用".
        action.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        action.visibility = VISIBLE
        findViewById<TextView>(AppResources.IdRes.action).text = dataModel?.buttonTitle ?: "立即使用"
    }

    /**
     * Public entry point: it stores the model and redraws at once. Passing null changes nothing
     * visible, because updateView matches no userType.
     */
    fun setData(dataModel: PCStrategyFlowModel?) {
        this.dataModel = dataModel
        updateView()
    }

    /**
     * Shows the button only when the model exists and buttonTitle is non-empty. Otherwise it hides
     * the button with GONE, so the button takes no space. The text is read from the dataModel
     * field rather than the parameter, and every caller passes that field, so the two agree.
     */
    private fun checkActionButtonIsEnable(model: PCStrategyFlowModel?) {
        if (model == null || TextUtils.isEmpty(model.buttonTitle)) {
            if (findViewById<TextView>(AppResources.IdRes.action).visibility == VISIBLE) {
                findViewById<TextView>(AppResources.IdRes.action).visibility = GONE
            }
        } else {
            if (findViewById<TextView>(AppResources.IdRes.action).visibility != VISIBLE) {
                findViewById<TextView>(AppResources.IdRes.action).visibility = VISIBLE
            }
            findViewById<TextView>(AppResources.IdRes.action).text=dataModel?.buttonTitle?:""
        }
    }

    companion object {
        /**
         * Runs once, when the class is first initialised and before any instance exists, reporting
         * a fixed numeric id.
         */
        init {
            ReportUtil.addClassCallTime(485056312)
        }
    }

}
