/*
 * Builds a card of recommended search keywords inside a vertical LinearLayout. It fills the flow
 * layout from FlowTagBinding2 with either plain text tags (setData) or image-plus-title tiles
 * (setFigureData). Each entry point reads the word list from KeyRecommend and returns early when
 * there are fewer than two words. Otherwise it clears the old tags, picks a line count and a fixed
 * per-item width from the list size, and hands off to setKeyWord or setFigureKeyWord, which build,
 * add and report each child. A compact mode, used when the model asks for waterfall style but
 * isWaterFall is false, narrows the shared mWidth and swaps in a card background.
 */
package com.quanoto.modules.search.widget.word

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.layout.FlowTagBinding2
import app.layout.ImageTextBinding
import app.image2.ImageLoaderManager
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.search.model.KeyRecommend
import com.quanoto.modules.track.UTTrackHelper
import search.pelrito.SearchDxConfig

class KeyWordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Available row width; both data setters overwrite it with a half-screen value in compact mode
     * and never restore it, so later calls on the same view keep the narrower width.
     */
    private var mWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(30)
    /**
     * Equals the scaleInt(10) horizontal spacing set on the flow layout, so a row of n items
     * subtracts (n - 1) * mPadding before dividing.
     */
    private val mPadding = DensityUtils.scaleInt(10)
    /**
     * Compared with the strategy argument, which is the last index to render, so these levels mean
     * rows of 2, 3 and 4 items.
     */
    private val levelNormal = 1
    private val levelMiddle = 2
    private val levelBig = 3
    /**
     * Per-item background, applied only to items built in waterfall mode; mWaterBgRes is instead
     * set on the whole view.
     */
    private val BG_RES = R.drawable.key_word_view_img_2
    private val mWaterBgRes = R.drawable.key_word_view_img_1
    private var mKeyClickListener: KeyWordClickListener? = null

    private val binding: FlowTagBinding2

    /**
     * Shifts used by onLayout: LEFT_TRANS when the left edge is within that distance of the
     * parent's start, RIGHT_TRANS otherwise.
     */
    private val LEFT_TRANS = DensityUtils.dpToPx(5f)
    private val RIGHT_TRANS = DensityUtils.dpToPx(2.5f)

    init {
        // Passing this as the parent attaches the inflated layout directly to this view.
        binding = FlowTagBinding2.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        binding.tagFlowLayout.setIsHorizontalCenter(false)
    }

    private fun createFigureView(isWaterFall: Boolean, mFigureWidth: Int, scaleInt: Int): ImageTextBinding {
        // Inflated without a parent, so the layout params set next are what the flow layout gets
        // on addView.
        val binding = ImageTextBinding.inflate(LayoutInflater.from(context))
        // Height stays at scaleInt(50) and only the width varies with the row split; the scaleInt
        // argument becomes the title's left padding.
        binding.rootView.layoutParams = ViewGroup.LayoutParams(mFigureWidth, DensityUtils.scaleInt(50))
        binding.title.setPadding(scaleInt, 0, DensityUtils.scaleInt(5), 0)
        if (isWaterFall) {
            binding.rootView.setBackgroundResource(BG_RES)
        }
        return binding
    }

    private fun createTextView(isWaterFall: Boolean, fixWidth: Int): TextView {
        val textView = View.inflate(context, R.layout.key_word_view, null) as TextView
        // Waterfall tags are slightly taller (35 against 30 scaled units) because they carry
        // BG_RES.
        val layoutParams = ViewGroup.LayoutParams(
            fixWidth,
            if (isWaterFall) DensityUtils.scaleInt(35) else DensityUtils.scaleInt(30)
        )
        textView.layoutParams = layoutParams
        if (isWaterFall) {
            textView.setBackgroundResource(BG_RES)
        }
        return textView
    }


    private fun setFigureKeyWord(
        isWaterFall: Boolean,
        list: List<KeyRecommend.RecommendKeyWord>,
        strategy: Int,
        fixItemWidth: Int
    ) {
        val mFigureWidth = fixItemWidth
        // Title left padding is 10 in waterfall mode. In a row, the three-tile case (strategy 2)
        // gets only 2, the other levels get 10, and any other strategy gets 0.
        val paddingLeft = if (isWaterFall) {
            DensityUtils.scaleInt(10)
        } else {
            when (strategy) {
                levelNormal -> DensityUtils.scaleInt(10)
                levelMiddle -> DensityUtils.scaleInt(2)
                levelBig -> DensityUtils.scaleInt(10)
                else -> 0
            }
        }

        // strategy is the last index, so 0..strategy adds strategy + 1 items, and the list must
        // hold at least that many entries.
        if (strategy >= 0) {
            for (i in 0..strategy) {
                val binding = createFigureView(isWaterFall, mFigureWidth, paddingLeft)
                // Three tiles in one row use 12sp titles; every other layout uses 14sp.
                if (!isWaterFall && strategy == levelMiddle) {
                    binding.title.textSize = 12f
                } else {
                    binding.title.textSize = 14f
                }
                binding.title.text = list[i].name
                // The image is requested at a fixed 45x45 scaled size, whatever the tile width.
                ImageLoaderManager.displayImageSized(
                    ImageOptions2(binding.image, list[i].silkBagPicture).setProgressiveRender(true),
                    DensityUtils.scaleInt(45),
                    DensityUtils.scaleInt(45)
                )
                // Clicks are consumed without further action
                binding.rootView.setOnClickListener { }
                this.binding.tagFlowLayout.addView(binding.rootView)
                // Exposure is reported after the view is added, with a 1-based position string and
                // the item's utScm.
                UTTrackHelper.exposeWithMap(binding.rootView, "list-pit_words", (i + 1).toString(), list[i].utScm, null)
            }
        }
    }

    private fun setKeyWord(
        isWaterFall: Boolean,
        list: List<KeyRecommend.RecommendKeyWord>,
        strategy: Int,
        wordWidth: Int
    ) {
        val mWordWidth = wordWidth

        if (strategy >= 0) {
            // Uses the same index convention: strategy 5 renders items 0 through 5, which is six
            // tags.
            for (i in 0..strategy) {
                val mTextView = createTextView(isWaterFall, mWordWidth)
                mTextView.setPadding(DensityUtils.scaleInt(2), 0, DensityUtils.scaleInt(2), 0)
                mTextView.text = list[i].name
                // Clicks are consumed without further action
                mTextView.setOnClickListener { }
                binding.tagFlowLayout.addView(mTextView)
                UTTrackHelper.exposeWithMap(mTextView, "list-pit_words", (i + 1).toString(), list[i].utScm, null)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Shift the view horizontally depending on its left edge
        if (SearchDxConfig.enabled && SearchDxConfig.maxSize == 2000) {
            // l is relative to the parent, so a view at the start of its row moves right by 5dp
            // and any other view by 2.5dp.
            if (l < LEFT_TRANS) {
                this.translationX = LEFT_TRANS.toFloat()
            } else {
                this.translationX = RIGHT_TRANS.toFloat()
            }
        }
    }

    fun setData(isWaterFall: Boolean, keyRecommend: KeyRecommend?, listener: KeyWordClickListener?) {
        // Spacing and padding are set before the early return, so they apply even when no tags are
        // rebuilt.
        binding.tagFlowLayout.setHorizontalSpacing(DensityUtils.scaleInt(10))
        binding.tagFlowLayout.setPadding(
            DensityUtils.scaleInt(15),
            DensityUtils.scaleInt(15),
            DensityUtils.scaleInt(15),
            DensityUtils.scaleInt(22)
        )

        var showWaterFallStyle = keyRecommend?.showWaterFallStyle ?: false

        // Returning here also skips removeAllViews, so tags from an earlier call stay in place.
        if (keyRecommend?.recommendSilkBagWords == null || keyRecommend.recommendSilkBagWords.size < 2) {
            return
        }

        binding.titleText.text = keyRecommend.strategy
        binding.tagFlowLayout.removeAllViews()
        if (showWaterFallStyle && !isWaterFall) {
            // Half the screen after a 15 gap, less 20 for the card padding. For example, a 1080
            // screen with scaleInt acting as identity gives (1080 - 15) / 2 - 20 = 512.
            mWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15)) / 2 - DensityUtils.scaleInt(20)
            binding.tagFlowLayout.setPadding(
                DensityUtils.scaleInt(10),
                DensityUtils.scaleInt(15),
                DensityUtils.scaleInt(10),
                DensityUtils.scaleInt(22)
            )
            binding.contentLayout.setPadding(0, DensityUtils.scaleInt(20), 0, 0)
            setBackgroundResource(mWaterBgRes)
        }

        val size = keyRecommend.recommendSilkBagWords.size
        // With 2 or 3 words, tags stack one per line at full width. Larger lists use two columns:
        // size 5 gives actualRow 2 and 4 tags, size 7 gives 3 rows and 6 tags, and 8 or more cap
        // at 4 rows and 8 tags.
        if (showWaterFallStyle && !isWaterFall) {
            if (size == 2 || size == 3) {
                binding.tagFlowLayout.setLineNum(size)
                setKeyWord(
                    true,
                    keyRecommend.recommendSilkBagWords,
                    size - 1,
                    mWidth - 1
                )
            } else {
                val actualRow = if (size < 8) {
                    size / 2
                } else {
                    4
                }
                binding.tagFlowLayout.setLineNum(actualRow)
                setKeyWord(
                    true,
                    keyRecommend.recommendSilkBagWords,
                    actualRow * 2 - 1,
                    (mWidth - mPadding) / 2 - 1
                )
            }
            return
        }

        when {
            // A single row of 2 to 4 tags. For example, with mWidth 1050 and mPadding 30, size 3
            // gives (1050 - 60) / 3 - 1 = 329, and the -1 keeps each item one pixel under its
            // share.
            size in 2..4 -> {
                binding.tagFlowLayout.setLineNum(1)
                setKeyWord(
                    false,
                    keyRecommend.recommendSilkBagWords,
                    size - 1,
                    (mWidth - (size - 1) * mPadding) / size - 1
                )
            }

            // With five words, only the first four show, sized as a four-item row.
            size == 5 -> {
                binding.tagFlowLayout.setLineNum(1)
                setKeyWord(
                    false,
                    keyRecommend.recommendSilkBagWords,
                    3,
                    (mWidth - 3 * mPadding) / (size - 1) - 1
                )
            }

            // Six or seven words fill two rows of three; a seventh word is not shown.
            size == 6 || size == 7 -> {
                binding.tagFlowLayout.setLineNum(2)
                setKeyWord(
                    false,
                    keyRecommend.recommendSilkBagWords,
                    5,
                    (mWidth - 2 * mPadding) / 3 - 1
                )
            }

            else -> {
                // Eight or more words show two rows of four, so only the first eight appear.
                binding.tagFlowLayout.setLineNum(2)
                setKeyWord(
                    false,
                    keyRecommend.recommendSilkBagWords,
                    7,
                    (mWidth - 3 * mPadding) / 4 - 1
                )
            }
        }
    }

    fun setFigureData(isWaterFall: Boolean, keyRecommend: KeyRecommend?, listener: KeyWordClickListener?) {

        binding.tagFlowLayout.setPadding(
            DensityUtils.scaleInt(15),
            DensityUtils.scaleInt(15),
            DensityUtils.scaleInt(15),
            DensityUtils.scaleInt(15)
        )
        binding.tagFlowLayout.setHorizontalSpacing(DensityUtils.scaleInt(10))
        var showWaterFallStyle = keyRecommend?.showWaterFallStyle ?: false
        if (keyRecommend?.recommendSilkBagWords == null || keyRecommend.recommendSilkBagWords.size < 2) {
            return
        }
        // Unlike setData, this subtracts 30 rather than 20 and leaves the flow padding at 15, and
        // it runs before the title is set and old tiles are removed.
        if (showWaterFallStyle && !isWaterFall) {
            mWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15)) / 2 - DensityUtils.scaleInt(30)
            binding.contentLayout.setPadding(0, DensityUtils.scaleInt(20), 0, 0)
            setBackgroundResource(mWaterBgRes)
        }

        binding.titleText.text = keyRecommend.strategy
        binding.tagFlowLayout.removeAllViews()
        val size = keyRecommend.recommendSilkBagWords.size
        when (size) {
            2 -> {
                // In compact mode the two tiles stack on two lines at the full mWidth.
                if (showWaterFallStyle && !isWaterFall) {
                    binding.tagFlowLayout.setLineNum(2)
                    setFigureKeyWord(
                        true,
                        keyRecommend.recommendSilkBagWords,
                        size - 1,
                        mWidth - 1
                    )
                } else {
                    // Two tiles in a row get wider spacing and padding (25), and their width comes
                    // from the screen rather than mWidth: (screen - 50 - 25) / 2 - 1.
                    binding.tagFlowLayout.setLineNum(1)
                    binding.tagFlowLayout.setHorizontalSpacing(DensityUtils.scaleInt(25))
                    binding.tagFlowLayout.setPadding(
                        DensityUtils.scaleInt(25),
                        DensityUtils.scaleInt(15),
                        DensityUtils.scaleInt(25),
                        DensityUtils.scaleInt(15)
                    )
                    val rowWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(50)
                    setFigureKeyWord(
                        false,
                        keyRecommend.recommendSilkBagWords,
                        size - 1,
                        (rowWidth - DensityUtils.scaleInt(25)) / size - 1
                    )
                }
            }
            3 -> {
                if (showWaterFallStyle && !isWaterFall) {
                    binding.tagFlowLayout.setLineNum(3)
                    setFigureKeyWord(
                        true,
                        keyRecommend.recommendSilkBagWords,
                        size - 1,
                        mWidth - 1
                    )
                } else {
                    binding.tagFlowLayout.setLineNum(1)
                    binding.tagFlowLayout.setHorizontalSpacing(DensityUtils.dpToPx(12.5f))
                    binding.tagFlowLayout.setPadding(
                        DensityUtils.scaleInt(10),
                        DensityUtils.scaleInt(15),
                        DensityUtils.scaleInt(10),
                        DensityUtils.scaleInt(15)
                    )
                    // Three tiles span nearly the full screen: the screen minus 20, less two
                    // 12.5dp gaps, split three ways.
                    val rowWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(20)
                    setFigureKeyWord(
                        false,
                        keyRecommend.recommendSilkBagWords,
                        size - 1,
                        (rowWidth - 2 * DensityUtils.dpToPx(12.5f)) / size - 1
                    )
                }
            }
            else -> {
                // Four or more words always render exactly four tiles: one per line in compact
                // mode, otherwise two rows of two at half of mWidth.
                if (showWaterFallStyle && !isWaterFall) {
                    binding.tagFlowLayout.setLineNum(4)
                    setFigureKeyWord(
                        true,
                        keyRecommend.recommendSilkBagWords,
                        3,
                        mWidth - 1
                    )
                } else {
                    binding.tagFlowLayout.setLineNum(2)
                    setFigureKeyWord(
                        false,
                        keyRecommend.recommendSilkBagWords,
                        3,
                        (mWidth - mPadding) / 2 - 1
                    )
                }
            }
        }
    }
}
