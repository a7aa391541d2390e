/*
 * Registers the two-per-row search goods card holder for BrandDxGoodsCardInfo items with model
 * type 2012, and adds no behaviour of its own.
 */
package brand.card

import android.view.View
import com.quanoto.modules.brands.refectoer.BrandDxGoodsCardInfo
import com.quanoto.modules.brands.refectoer.dx.SearchDxGoodsCardTwoEachLineHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

@ItemBinding(model = BrandDxGoodsCardInfo::class, modelType = 2012)
class BrandDxGoodsCardHolder(itemView: View) : SearchDxGoodsCardTwoEachLineHolder(itemView)
