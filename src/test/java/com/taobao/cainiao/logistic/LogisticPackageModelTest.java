package com.taobao.cainiao.logistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.taobao.cainiao.logistic.business.LogisticDetailPackageNumberBusiness;
import com.taobao.cainiao.logistic.response.model.NewExtPackageAttr;
import com.taobao.milavan.logistic.response.model.AnchorItem;
import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageStatusDO;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The logistics page hands a chosen package to the next page as a Parcelable extra
 * ("select_package_info"): the package with its status, goods, timeline and attributes must come
 * back field for field. And the page's requests, with no server to reach, answer through onError
 * with their own request type.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticPackageModelTest {

    @Test
    public void packageSurvivesTheParcelWithItsNestedParts() {
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.mailNo = "SF1234567890";
        pkg.tradeId = "987654321";
        pkg.brandCodeOrResCode = "SF";
        pkg.status = new LogisticsPackageStatusDO();
        pkg.status.statusCode = "SIGN";
        pkg.status.statusDesc = "signed";
        pkg.status.statusSeq = 4;
        LogisticsDetailGoodsDO goods = new LogisticsDetailGoodsDO();
        goods.goodsName = "tea cup";
        goods.allPicUrl = "https://img.example/cup.png";
        pkg.goodsList = new ArrayList<>(Collections.singletonList(goods));
        AnchorItem anchor = new AnchorItem();
        anchor.desc = "delivered";
        anchor.anchorType = 3;
        anchor.light = true;
        pkg.anchorList = new ArrayList<>(Collections.singletonList(anchor));
        pkg.extPackageAttr = new NewExtPackageAttr();
        pkg.extPackageAttr.userRemark = "gift for mum";

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pkg, 0);
        parcel.setDataPosition(0);
        LogisticsPackageDO back = parcel.readParcelable(LogisticsPackageDO.class.getClassLoader());
        parcel.recycle();

        assertNotNull(back);
        assertEquals("SF1234567890", back.mailNo);
        assertEquals(987654321L, back.getTradeIdLong());
        assertEquals("SF", back.brandCodeOrResCode);
        assertEquals("SIGN", back.status.statusCode);
        assertEquals(4, back.status.statusSeq);
        assertEquals("tea cup", back.goodsList.get(0).goodsName);
        assertEquals("delivered", back.anchorList.get(0).desc);
        assertEquals(3, back.anchorList.get(0).anchorType);
        assertTrue(back.anchorList.get(0).light);
        assertEquals("gift for mum", back.extPackageAttr.userRemark);
        assertNull(back.receiver);
    }

    @Test
    public void tradeIdThatIsNoNumberReadsAsZero() {
        LogisticsPackageDO pkg = new LogisticsPackageDO();
        pkg.tradeId = "abc";
        assertEquals(0L, pkg.getTradeIdLong());
    }

    @Test
    public void stationCountRequestFailsThroughOnErrorWithItsType() {
        final AtomicInteger errorType = new AtomicInteger(-1);
        new LogisticDetailPackageNumberBusiness(RuntimeEnvironment.getApplication())
                .getPackageNumber("post-1", "Station", "1", "quanoto", new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object context) {
                        throw new AssertionError("no server answers here");
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object context) {
                        errorType.set(requestType);
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object context) {
                        errorType.set(requestType);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(36, errorType.get());
    }
}
