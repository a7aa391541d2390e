/*
 * Shows a package list by rendering a DinamicX template with JSON passed in through the router.
 * launch stores the data under the "data" extra, and onCreate reads it back. onCreate then loads
 * the template descriptor from a bundled asset, builds a DXComponent from the data and the
 * template, and adds the rendered DXContainer to the layout's body container. Missing data or a
 * missing payPackage entry shows a toast and closes the activity.
 */
package com.quanoto.modules.pay.nativesubmitpage

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.BaseActivity
import com.quanoto.modules.pelrito.DXContainer
import com.quanoto.modules.pelrito.context.DXComponent
import com.taobao.android.dinamicx.template.download.DXTemplateItem

import app.util.ToastUtils
import app.shared.AssetReader
import app.util.AppContextHolder
import router.RouterInitializer
import router.RouteRequest

class PackageListActivity: BaseActivity() {
    companion object {
        fun launch(context: Context, data: JSONObject) {
            RouterInitializer.createRouter(context)
                .target(PackageListActivity::class.java)
                .putExtra<RouteRequest>("data", data)
                .open()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val packageJsonObject = intent?.extras?.get("data")
        if (packageJsonObject == null) {
            ToastUtils.showTextToast("数据错误，请重试")
            finish()
            return
        }

        val orderDXMap = JSON.parseObject(
            AssetReader.readAssetText(AppContextHolder.appContext, "kl_pay_ultron_data/submit_order_render_dx.json")
        )
        // The payPackage entry supplies the template name, url and version read below.
        if (!orderDXMap.containsKey("payPackage")) {
            ToastUtils.showTextToast("模版错误，请重试")
            finish()
            return
        }
        // Turns the extra back into a JSONObject, and the cast fails if toJSON produces another
        // type.
        val dataJsonObject = JSON.toJSON(packageJsonObject) as JSONObject
        val templateItem = DXTemplateItem().apply {
            name = orderDXMap.getJSONObject("payPackage").getString("name")
            templateUrl = orderDXMap.getJSONObject("payPackage").getString("url")
            version = orderDXMap.getJSONObject("payPackage").getLong("version").toLong()
        }
        val component = DXComponent(dataJsonObject, templateItem)

        val dxContainer = DXContainer(this)
        dxContainer.init("pay", null, null)
        dxContainer.renderData(component)
        // setContentView must run before the findViewById lookups, or they find no views.
        setContentView(R.layout.activity_sku_select)
        mTitleLayout = findViewById(R.id.title_layout)
        val bodyContainer = findViewById<FrameLayout>(R.id.body_container)
        bodyContainer.addView(dxContainer)
    }
}
