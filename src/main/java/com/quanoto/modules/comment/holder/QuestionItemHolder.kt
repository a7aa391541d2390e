/*
 * Binds one question row in a list. It picks the image by data type, shows a divider on every row
 * but the last, loads a 60 dp image with 4 dp rounded corners and fills in the asker and question
 * text. A tap routes by the same type: type 1 opens a native question page with tracking extras,
 * and type 2 opens a topic web page. The nested _InnerType supplies the layout resource for this
 * holder. A null data item leaves the views untouched.
 */
package com.quanoto.modules.comment.holder

import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import com.facebook.drawee.generic.RoundingParams
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.comment.model.QuestionDetailData.QuestionViewData
import com.quanoto.modules.track.SkipAction
import app.image2.ImageLoaderManager
import router.RouteRequest
import router.RouterInitializer
import app.util.DensityUtils

@ItemBinding(model = QuestionViewData::class)
class QuestionItemHolder(itemView: View) : CommViewHolder<QuestionViewData?>(itemView) {

    override fun bindVM(data: QuestionViewData?, position: Int, adapter: CommAdapterHost) {
        if (data != null) {
            val imageView: QuanotoImageView = getView(R.id.question_image) as QuanotoImageView
            val questionTitle: TextView = getView(R.id.question_title) as TextView
            val questionNickName: TextView = getView(R.id.question_nickname) as TextView

            // Type 1 uses the goods image, type 2 uses the item's own image URL, and any other
            // type passes null to the loader.
            val imgUrl = when (data.type) {
                1 -> {
                    data.goodsInfo?.imageUrl
                }
                2 -> {
                    data.imgUrl
                }
                else -> {
                    null
                }
            }

            // Example: with 5 items, positions 0 to 3 show the divider and position 4 hides it;
            // both branches set the visibility explicitly.
            if (position < adapter.countItems() - 1) {
                getView<View>(R.id.question_divider_line).visibility = View.VISIBLE
            } else {
                getView<View>(R.id.question_divider_line).visibility = View.GONE
            }

            ImageLoaderManager.displayImageSized(
                ImageOptions2().setUrl(imgUrl).setDraweeView(imageView).apply {
                    this.setRoundingParams(RoundingParams().setCornersRadius(DensityUtils.dpToPx(4F).toFloat()))
                },
                DensityUtils.dpToPx(60F),
                DensityUtils.dpToPx(60F)
            )

            questionNickName.text = "${data.askerNickname}向你求助"
            questionTitle.text = data.questionContent

            // The listener captures the data from this bind, so each rebind replaces it with one
            // for the new item; types other than 1 and 2 do nothing on click.
            itemView.setOnClickListener {
                when (data.type) {
                    1 -> {
                        // Passes a tracking action built from a zone, a structure and the item's
                        // innerPosition, plus questionId, to the route named questionDetailPage.
                        RouterInitializer.createRouter(activity)
                            .page("questionDetailPage")
                            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildZone("问题邀请")
                                .buildStructure("问题列表").buildPosition(data.innerPosition.toString()).commit())
                            .putExtra<RouteRequest>("questionId", data.questionId)
                            .start()
                    }
                    2 -> {
                        // The topic address is built by putting questionId between a fixed prefix
                        // and ".html", then opened through the router with the row's context.
                        val url = "http://community.store.example/topic/" + "${data.questionId}" + ".html"
                        RouterInitializer.createRouter(itemView.context)
                            .url(url)
                            .start()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.item_question
        }
    }
}
