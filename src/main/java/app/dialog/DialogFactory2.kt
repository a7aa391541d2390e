package app.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.select.SingleSelectAdapter
import app.util.DensityUtils
import com.quanoto.modules.dialog.SingleSelectModel
import dialog.BaseDialog
import dialog.ConfirmDialog
import dialog.ImageDialog
import dialog.MessageDialog
import res.ResourceUtils

/**
 * 创建各种弹窗对话框的工厂类。
 */
object DialogFactory2 {
    /**
     * 创建通用容器对话框
     *
     * @param context 上下文
     * @param container 容器视图
     * @return 图片对话框
     */
    fun createContainerDialog(context: Context, container: View?): ImageDialog {
        return ImageDialog(context).apply {
            if (container != null) {
                // A null container hides the content layout rather than leaving an empty area in
                // the dialog.
                contentLayout.addView(container)
            } else {
                contentLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 创建Sheet样式的消息对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @return 消息对话框
     */
    fun createSheetDialog(context: Context, title: String?, content: View?): MessageDialog {
        return MessageDialog(context).apply {
            this.setMessageAndView(title, content)
        }
    }

    /**
     * 创建通用确认对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param customContent 自定义内容视图，可以为null
     * @param positiveText 确认按钮文本
     * @param negativeText 取消按钮文本
     * @return 确认对话框
     */
    fun createCommonDialog(context: Context, title: CharSequence?, message: CharSequence?, customContent: View? = null, positiveText: String?, negativeText: String?): ConfirmDialog {
        return ConfirmDialog(context).apply {
            setTitle(title)
            setMessage(message)
            setPositiveText(positiveText).setNegativeText(negativeText).setCustomContent(customContent)
        }
    }

    /**
     * The same dialog as createCommonDialog, with every argument given (the callers' second
     * form): left ("positive") button text, right ("negative") button text; an empty text hides
     * that button.
     */
    @JvmStatic
    fun createCommonDialog2(context: Context, title: CharSequence?, message: CharSequence?, customContent: View?, positiveText: String?, negativeText: String?): ConfirmDialog {
        return createCommonDialog(context, title, message, customContent, positiveText, negativeText)
    }

    /**
     * 创建简单确认对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param positiveText 确认按钮文本
     * @param negativeText 取消按钮文本
     * @return 确认对话框
     */
    fun createSimpleDialog(context: Context, title: CharSequence?, message: CharSequence?, positiveText: String?, negativeText: String?): ConfirmDialog {
        return createCommonDialog(context, title, message, null, positiveText, negativeText)
    }

    /**
     * 创建带图标的确认对话框
     *
     * @param context 上下文
     * @param drawable Drawable资源ID
     * @param title 标题
     * @param message 消息内容
     * @param positiveText 确认按钮文本
     * @param negativeText 取消按钮文本
     * @return 确认对话框
     */
    fun createColoredDialog(context: Context, drawable: Int, title: CharSequence?, message: CharSequence?, positiveText: String?, negativeText: String?): ConfirmDialog {
        // Same as createSimpleDialog, plus an icon from the drawable resource and no top divider
        // line.
        return createCommonDialog(context, title, message, null, positiveText, negativeText)
            .setIcon(ResourceUtils.getDrawable(context, drawable)).hideTopDividerLine()
    }

    /**
     * 创建普通消息对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @return 确认对话框
     */
    fun createMessageDialog(context: Context, title: CharSequence?, message: CharSequence?): ConfirmDialog {
        return createConfirmDialog(context, title, message)
    }

    /**
     * 创建确认对话框
     *
     * @param context 上下文
     * @param title 标题
     * @param message 消息内容
     * @param clickListener 按钮点击监听器
     * @return 确认对话框
     */
    fun createConfirmDialog(context: Context, title: CharSequence? = "", message: CharSequence? = "", clickListener: BaseDialog.ClickCallback? = null): ConfirmDialog {
        // Only the negative button is given text, labelled dialog_ok, so the listener goes on the
        // negative side. With the defaults, title and message are empty.
        return createCommonDialog(context, title, message, null, null, context.getString(R.string.dialog_ok)).setNegativeListener(clickListener)
    }

    /**
     * 创建单选择对话框
     *
     * @param delayDismissMs 选中后延迟关闭弹窗的毫秒数
     */
    fun createSingleSelectDialog(
        context: Context,
        title: String?,
        items: ArrayList<SingleSelectModel>?,
        onSelectListener: OnItemSelectListener?,
        delayDismissMs: Int
    ): ConfirmDialog {
        val recyclerView = RecyclerView(context)
        // Full width, with the height following the rows, so the list sets the dialog height up to
        // the cap below.
        recyclerView.setLayoutParams(RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT))
        recyclerView.setLayoutManager(LinearLayoutManager(context))

        // The message is empty so the list is the only content. The single button, dialog_cancel,
        // sits on the positive side. The 400dp cap makes long lists scroll inside the
        // RecyclerView.
        val dialog = createCommonDialog(
            context,
            title,
            "",
            recyclerView,
            context.getString(R.string.dialog_cancel),
            null
        ).setContentMaxHeight(DensityUtils.dpToPx(400f))
        // 15dp horizontal padding. Top and bottom padding are set to zero.
        dialog.contentContainer.setPadding(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f), 0)

        recyclerView.setAdapter(
            SingleSelectAdapter(
                context,
                items ?: arrayListOf(),
                OnItemSelectListener { itemData, position ->
                    onSelectListener?.onSelected(itemData, position)
                    // The caller's listener runs first, and the dismiss is posted afterwards. A
                    // delay of 0 still dismisses on a later pass of the main loop, not inside the
                    // click.
                    dialog.contentContainer.postDelayed({
                        dialog.dismiss()
                    }, delayDismissMs.toLong())
                }
            )
        )

        return dialog
    }
}
